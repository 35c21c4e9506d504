// Stand-in for Create's CTType: the layout kind of a connected-texture sheet.
package com.simibubi.create.foundation.block.connected;

public interface CTType {
}

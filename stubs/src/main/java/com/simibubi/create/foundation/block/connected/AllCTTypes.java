// Stand-in for Create's AllCTTypes: the connected-texture sheet layouts.
package com.simibubi.create.foundation.block.connected;

public enum AllCTTypes implements CTType {
    OMNIDIRECTIONAL
}

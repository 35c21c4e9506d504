// Stand-in for Blaze3D's VertexConsumer: what a renderer draws into; the stand-in's buffers take a text line per draw.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
}

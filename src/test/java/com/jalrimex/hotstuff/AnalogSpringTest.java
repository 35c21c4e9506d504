/*
 * Drives an analog torsion spring through the command loop. It sets the shaft speed, changes the
 * redstone power above the spring and reads the saved SpringAngle after each step. It also checks
 * how many spring and half-shaft models the renderer draws.
 */
package com.jalrimex.hotstuff;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** J8: the analog torsion spring's angle limit follows the redstone signal on the spring's own path. */
class AnalogSpringTest {
    @Test
    void angleLimitScalesWithTheSignalAndFollowsTheInput() throws Exception {
        String out = CommandLoopTest.run("mode creative",
                "place 900 64 0 hotstuff:analog_torsion_spring east", "speed 900 64 0 32", "tick 40", "look 900 64 0",
                "power 900 65 0 7", "tick 40", "look 900 64 0", "render 900 64 0",
                "power 900 65 0 15", "tick 40", "look 900 64 0",
                "power 900 65 0 7", "speed 900 64 0 -32", "tick 60", "look 900 64 0",
                "speed 900 64 0 0", "tick 40", "look 900 64 0");
        // Splitting on the look command's echo leaves the text before the first look at index 0.
        // The i-th look's output is therefore at index i + 1, and its first line is the server
        // state.
        String[] looks = out.split("> look 900 64 0\n");
        // The angles fit 90 × signal / 15: power 7 gives 42 and power 15 gives 90. Reversing the
        // speed at power 7 flips the sign, and zero speed brings the angle back to 0.
        String[] angles = {"SpringAngle:0.0f", "SpringAngle:42.0f", "SpringAngle:90.0f", "SpringAngle:-42.0f", "SpringAngle:0.0f"};
        for (int i = 0; i < angles.length; i++) {
            assertTrue(looks[i + 1].startsWith("server: hotstuff:analog_torsion_spring[facing=east"), looks[i + 1]);
            assertTrue(looks[i + 1].split("\n")[0].contains(angles[i]), angles[i] + " in " + looks[i + 1]);
        }
        assertTrue(out.contains("renderer AnalogTorsionSpringRenderer drew 4\n"), out);
        assertTrue(out.contains("drew simulated:block/torsion_spring/spring with transforms [rotate 42.0 about east, "), out);
        assertTrue(out.contains("drew create:block/shaft_half facing west "), out);
        // The number of pieces minus one counts the east-facing half shafts drawn, and that count
        // must be exactly one.
        assertEquals(1, out.split("shaft_half facing east ").length - 1, out);
    }
}

package uk.me.fantastic.retro.input;

import kotlin.Pair;
import uk.me.fantastic.retro.utils.Vec;

/**
 * A player's controls. Stick y is positive downwards.
 */
public abstract class InputDevice {

    public abstract float getLeftTrigger();

    public abstract float getRightTrigger();

    public abstract boolean getA();

    public abstract boolean getB();

    public abstract boolean getX();

    public abstract boolean getY();

    public abstract boolean getLeftBumper();

    public abstract boolean getRightBumper();

    public abstract Vec getLeftStick();

    public abstract Vec getRightStick();

    public boolean getFire() {
        return getA();
    }

    /**
     * A stick closer to its centre than the dead zone reads (0, 0).
     */
    public Pair<Float, Float> filterDeadzone(float deadzone, float x, float y) {
        if (x * x + y * y < deadzone * deadzone) {
            return new Pair<>(0f, 0f);
        }
        return new Pair<>(x, y);
    }
}

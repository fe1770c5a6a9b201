package random;

import java.util.Random;

/**
 * Base random source whose operations delegate to a {@link Random} supplied by subclasses.
 **/
public abstract class AbstractRandomSource extends RandomSource {
    /**
     * Returns the next int of the backing {@link Random}, combined with the passed value by {@link BitMixer}.
     * 
     * @param mixer the value passed to {@link BitMixer} along with the next int
     * @return the combined value
     */
    @Override
    public int nextMixedInt(int mixer) {
        return BitMixer.mix(getRandom().nextInt(), mixer);
    }

    @Override
    public int nextInt() {
        return getRandom().nextInt();
    }

    @Override
    public int nextBoundedInt(int bound) {
        // nextInt(bound) returns a value in [0, bound) and throws IllegalArgumentException when
        // bound is zero or negative.
        return getRandom().nextInt(bound);
    }

    @Override
    public long nextLong() {
        return getRandom().nextLong();
    }

    /**
     * Every method fetches the backing Random through this call each time it runs.
     */
    public abstract Random getRandom();
}

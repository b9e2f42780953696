/*
 * Keeps idle objects in a fixed-size array used as a stack, so the last instance released is the
 * first one acquired again. Callers acquire, build a new object themselves when null comes back,
 * and release it when done; a full pool refuses the object.
 */
package maxapp.supermx.cleaner.DT.touch;

/**
 * Contains simple pools of objects.
 */
public final class ObjectPools {

    /**
     * Simple pool of objects.
     *
     * @param <T> The pooled type.
     */
    public static class ObjectPool<T> {

        private final Object[] pool;

        private int size;

        /**
         * Creates a new instance.
         *
         * @param maxPoolSize The max pool size.
         */
        public ObjectPool(int maxPoolSize) {
            if (maxPoolSize <= 0) {
                throw new IllegalArgumentException("The max pool size must be > 0");
            }
            pool = new Object[maxPoolSize];
        }

        @SuppressWarnings("unchecked")
        public T acquire() {
            if (size > 0) {
                final int lastPooledIndex = size - 1;
                T instance = (T) pool[lastPooledIndex];
                // Clearing the slot stops the pool from referring to an object that is now in use.
                pool[lastPooledIndex] = null;
                size--;
                return instance;
            }
            return null;
        }

        public boolean release(T instance) {
            // Releasing an instance that is already pooled throws, because two later acquires
            // would otherwise hand out the same object.
            if (contains(instance)) {
                throw new IllegalStateException("Already in the pool!");
            }
            if (size < pool.length) {
                pool[size] = instance;
                size++;
                return true;
            }
            return false;
        }

        private boolean contains(T instance) {
            for (int i = 0; i < size; i++) {
                if (pool[i] == instance) {
                    return true;
                }
            }
            return false;
        }
    }
}

package com.norvovia.bubba.threading;

import java.util.concurrent.ThreadFactory;

/**
 * Controls the threads in our current thread pool.
 */
public class ThreadChannelFactory implements ThreadFactory {

    /**
     * The name prefix of the created threads.
     */
    private String name;

    /**
     * Whether the created threads are daemons.
     */
    private boolean daemon;

    /**
     * The priority of the created threads.
     */
    private int priority;

    /**
     * The thread count of this ThreadChannelFactory.
     */
    private int count;

    /**
     * Creates a new ThreadChannelFactory with the specified parameters.
     *
     * @param name     The name prefix of the created threads.
     * @param priority The priority of the created threads.
     * @param daemon   Whether the created threads are daemons.
     */
    public ThreadChannelFactory(String name, int priority, boolean daemon) {
        this.name = name;
        this.priority = priority;
        this.daemon = daemon;
        this.count = 0;
    }

    /**
     * Description: Creates a new thread in our current thread pool.
     */
    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable);
        // Names are the prefix plus a counter starting at 0, for example "socketsystem0",
        // "socketsystem1".
        thread.setName(name + count);
        // Thread.setPriority throws IllegalArgumentException outside MIN_PRIORITY to MAX_PRIORITY.
        thread.setPriority(priority);
        // Threads that are not daemons keep the JVM running until they end.
        thread.setDaemon(daemon);
        count++;
        return thread;
    }
}

/*
 * Holds class-wide scheduling state, all static: a scheduled executor with one thread, a counter
 * and a running flag.
 */
package com.task.scheduler.core;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class TaskScheduler {
	private static ScheduledExecutorService executor = Executors
			.newScheduledThreadPool(1);
	private static int count = 0;
	private static boolean running = false;
}

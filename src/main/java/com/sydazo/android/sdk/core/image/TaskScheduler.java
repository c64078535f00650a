/*
 * Runs image load tasks on two low-priority background threads started in the constructor. The
 * cache worker tries each task against the disk cache and, on a miss, hands it to the load worker,
 * which tries again and downloads when still missing. Each worker takes its newest queued task
 * first and waits on its own monitor while its queue is empty.
 */
package com.sydazo.android.sdk.core.image;

import java.util.ArrayList;
import java.util.List;

final class TaskScheduler {

    private boolean paused = false;

    private TaskWorker cacheWorker;

    private TaskWorker loadWorker;

    public TaskScheduler() {
        cacheWorker = new TaskWorker(false);
        loadWorker = new TaskWorker(true);
        cacheWorker.start();
        loadWorker.start();
    }

    private final class TaskWorker extends Thread {

        List<ImageLoadTask> pendingTasks;

        private boolean directMode;

        private TaskWorker(boolean direct) {
            pendingTasks = new ArrayList<ImageLoadTask>();
            this.directMode = direct;
        }

        @Override
        public void run() {
            setPriority(Thread.MIN_PRIORITY);

            ImageLoadTask task;
            while (!isInterrupted()) {
            	task = null;
            	
                synchronized (this) {
                    if (!pendingTasks.isEmpty()) {
                        // Taking from the end makes each queue last-in, first-out, so the most
                        // recent request runs first.
                        task = pendingTasks.get(pendingTasks.size() - 1);
                        pendingTasks.remove(pendingTasks.size() - 1);
                    }
                }
                
                if (task != null) {
                	if(!task.loadAndDeliver()) {
                		// 只有直接模式下才做下载操作
                		if (directMode) {
                			task.downloadToCache();
                		} else {
                			synchronized (loadWorker) {
                				loadWorker.pendingTasks.add(task);
                				// 任务过多时，丢弃最早的任务，只保留最新的固定数量
                				int maxSize = 80;
                				// loadWorker is always built in direct mode, so the cap in effect
                				// is 40; e.g. 43 queued tasks drop the 3 oldest from the front.
                				if (loadWorker.directMode) {
                					maxSize = 40;
                				}
                				int size = loadWorker.pendingTasks.size();
                				if (size > maxSize) {
                					for (int i = size - maxSize; i > 0; i--) {
                						loadWorker.pendingTasks.remove(0);
                					}
                				}
                				loadWorker.notify();
                			}
                		}
                	}
                } else {
                	// 暂停线程，直到有任务被添加时将其唤醒
	                try {
	                	synchronized (this) {
	                		// Rechecking the queue under the lock before waiting means a task
	                		// added just before this point is not slept through.
	                		if (pendingTasks.isEmpty()) {
	                			wait();
	                		}
						}
					} catch (InterruptedException e) {
						break;
					}
                }
            }
            
            synchronized (this) {
            	pendingTasks.clear();
			}
        }

    }

}

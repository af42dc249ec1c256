/*
 * Holds one process-wide pair of executors, created eagerly when the class loads. One is a
 * fixed-size pool for general tasks; the other is a single-thread executor for work that must run
 * in submission order. Callers reach both through getInstance, and no method here shuts either
 * down.
 */
package com.talravo.movie.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池管理类，负责提交启动各种线程
 * 	
 */
public class ThreadPoolManager {

	/**
	 * 线程池对象
	 */
	private ThreadPoolExecutor threadPool;
	
	/**
	 * 线程保活时间
	 */
	private long keepAliveTime = 1;
	
	/**
	 * 线程保活时间单位
	 */
	private TimeUnit timeUnit = TimeUnit.HOURS;
	
	/**
	 * 线程池常驻线程数量
	 */
	private int corePoolSize;
	
	/**
	 * 线程池线程总数量
	 */
	private int maximumPoolSize;
	
	/**
	 * 该类的对象
	 */
	private static ThreadPoolManager instance = new ThreadPoolManager();
	
	/**
	 * 只拥有一个核心线程的线程池
	 */
	private final ExecutorService singleThreadExecutor;
	
	/**
	 * 构造函数，初始化线程池各参数
	 */
	private ThreadPoolManager(){
		int processors = Runtime.getRuntime().availableProcessors();
		// The pool is twice the processor count plus one; with 4 processors that is 9 threads.
		corePoolSize = processors * 2 + 1;
		// Maximum equals core, so the unbounded queue holds extra tasks instead of adding threads,
		// and the one-hour keep-alive never has threads above core to apply to.
		maximumPoolSize = corePoolSize;
		/**
		 * 参数1：线程池常驻线程数量
		 * 参数2：线程池线程总数量
		 * 参数3：线程保活时间
		 * 参数4：线程保活时间单位
		 * 参数5：队列。当线程池线程数量达到常驻数量时，如果有新的任务需要执行，新的任务将线程被添加到队列中
		 * 参数6：线程池产生新的线程的工厂
		 * 参数7：任务无法执行时的拒绝策略
		 */
		threadPool= new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, timeUnit, 
				new LinkedBlockingQueue<Runnable>(), Executors.defaultThreadFactory(), new ThreadPoolExecutor.AbortPolicy());
		
		/**
		 * 为顺序执行准备一个核心线程的线程池
		 */
		singleThreadExecutor = Executors.newSingleThreadExecutor();
	}
	/**
	 * 向线程池中添加任务线程
	 * @param task
	 */
	public void execute(Runnable task){
		if(task != null){
			threadPool.execute(task);
		}
	}
	
	/**
	 * 移除指定的任务
	 * @param task
	 */
	public void remove(Runnable task){
		// Removes a task only while it still waits in the queue; a task already running is
		// unaffected.
		if(task != null){
			threadPool.remove(task);
		}
	}
	
	/**
	 * 静态函数，返回类的实例化对象
	 */
	public static ThreadPoolManager getInstance(){
		return instance;
	}
	
	/**
	 * 返回顺序执行专用线程池
	 */
	public ExecutorService getSingleThreadExecutor(){
		return singleThreadExecutor;
	}
}

/*
 * Counts a user's group message sends in a sliding window and, when there are too many, sets a
 * prohibit flag and starts a countdown. Each countdown tick and the start and end of a prohibition
 * are reported to an optional Observer as an int pair {type, value}, with null as the Observable.
 * The countdown runs on an Android Handler. When it ends it resets all counters, so the next send
 * is treated as a first send.
 */
package com.raltatec.intalk.logic.chat_group.impl;

import android.os.Handler;

import java.util.Observer;

/**
 * 群聊天中，"禁言"功能检测辅助类。<br>
 * 本类中的设置逻辑是：
 * <ol>
 * <li>N(3)次消息内的发送时间差在M(6)秒内，则触发禁言T(30)秒</li>
 * <li>禁言期间通过观察者通知禁言剩余时间</li>
 * <li>时间到了，系统自动解除禁言状态</li>
 * </ol>
 * <p>
 * <b>需要特别注意的是：本类仅仅用于界面上的禁言逻辑处理。</b>
 * </p>
 */
public class ProhibitSpeechChecker
{
	/**
	 * Zero marks that no send has been recorded, either before any send or after a countdown has
	 * finished.
	 */
	private static final int DEFAULT_INIT_TIMESTAMP = 0;
	
	// -- 以下常量用于判用"群聊天"中用户是否可发言同规则配置 [开始]
	/** 最大可接续发送的消息频率条数。值=3表示发送(用户可连续发送出)3条后被禁言 */
	public static final int MAX_SEND_COUNT = 3;
	/** 形成"禁言"判断条条数时的累计消息时间单位（单位是毫秒），即在这段时长内的行为被超过一定条数即判定为"刷屏"行为 */
	public static final int TIME_INTERVAL = 6 * 1000;
	/** 禁言时长，单位：秒 */
	public static final int AUTO_PROHIBIT_COUNTER_COUNT = 30;
	/** 禁言倒计时每次计数的间隔，单位：毫秒 */
	public static final int AUTO_PROHIBIT_DELAY_TIME_WITH_MILLISECOND = 1000;
	/**
	 * 通知类型-现在禁言（通知数据为{本值, -1}）.
	 */
	public static final int OBSERVER_NOTIFY_TYPE_PROHIBITNOW = 0;
	/**
	 * 通知类型-现在解禁（通知数据为{本值, -1}）.
	 */
	public static final int OBSERVER_NOTIFY_TYPE_UNPROHIBITNOW = 1;
	/**
	 * 通知类型-禁言剩余时长（通知数据为{本值, 剩余秒数}）.
	 */
	public static final int OBSERVER_NOTIFY_TYPE_PROHOBITREMAIN = 2;
	// 以上常量用于判用"群聊天"中用户是否可发言同规则配置[结束]
	
	/** 用于跟踪用户最后一次发送群消息事件 */
	private long lastSendTime = DEFAULT_INIT_TIMESTAMP;
	/** 用于跟踪一定时间单位内的发送动作累计数 */
	private int accumulateCount = 0;
	/** 是否处于禁言状态（默认不禁言）标识 */
	private boolean prohibit = false;
	
	/** 可监听本类内业务逻辑中的“禁言”状态变化的观察者 */
	private Observer prohibitObserver = null;
	
	private String logTAG = "";

	/**
	 * The tag is used only as a prefix in console output.
	 */
	public ProhibitSpeechChecker(String logTAG)
	{
		this.logTAG = logTAG;
	}
	
	public Observer getProhibitObserver()
	{
		return prohibitObserver;
	}
	
	public void setProhibitObserver(Observer prohibitObserver)
	{
		this.prohibitObserver = prohibitObserver;
	}
	
	/**
	 * 发送一条消息后，更新本类中所使用的发送统计数据.
	 */
	public void updateForSend()
	{	
		long currentTimestamp = System.currentTimeMillis();
		
		System.out.println("["+this.logTAG+"]》》【禁言[检查]程序运行中】标识更新[前]，prohibit="+prohibit+", lastSendTime="+lastSendTime+", currentTimestamp="+currentTimestamp+
				", 时间差："+(currentTimestamp-lastSendTime)+", accumulateCount="+accumulateCount);
		
		// 首次发送消息时，进行初始化
		if (lastSendTime == DEFAULT_INIT_TIMESTAMP) {
			// Starts a window. lastSendTime stays at this burst's first send until the window
			// passes, because the in-window branch below never moves it.
			lastSendTime = System.currentTimeMillis();
			// 为了记录此次消息的发送动作，累计数为1
			accumulateCount = 1;
		}
		// 当前时间大于一定的累计间隔时间后
		else if ((currentTimestamp - lastSendTime) > TIME_INTERVAL)
		{
			lastSendTime = System.currentTimeMillis();
			// 为了记录此次消息的发送动作，累计数为1
			accumulateCount = 1;
			
			// 累计间隔期后，无条件解除禁言标识
			prohibit = false;
		}
		else if ((currentTimestamp - lastSendTime) <= TIME_INTERVAL)
		{
			// 如果累计数已经不能再累加了
			if (accumulateCount >= MAX_SEND_COUNT - 1)
			{
				// 通知：现在禁言
				notifyProhibitNow();
				// 设置禁言标识，后续的发言动作将不允许
				prohibit = true;
				
				// 启动自动解禁的倒计时定时器（倒计时结束后自行停止）
				new DelayedHandler()
				{
					@Override
					protected void runOver()
					{
						System.out.println("["+ProhibitSpeechChecker.this.logTAG+"]"+"【禁言自动解禁程序运行中】已经解禁了（交给界面处理之！）....");
						// 解除禁言标识
						lastSendTime = DEFAULT_INIT_TIMESTAMP;
						accumulateCount = 0;
						prohibit = false;
						// 通知：禁言解禁了
						notifyUnprohibitNow();
					}
				};
			}
			else
			{
				// 一定累计时长内，对发送动作的累计
				accumulateCount++;
			}	
		}
		System.out.println("["+this.logTAG+"]》》【禁言[检查]程序运行中】标识更新[后]，prohibit="+prohibit+", lastSendTime="+lastSendTime+", accumulateCount="+accumulateCount);
	}

	/**
	 * 尝试发送消息前的禁言检测（本方法不会更新任何数据）.
	 * 
	 * @return 总是返回false（禁言检测已取消）
	 */
	public boolean isProhibit()
	{	
		// The prohibit flag set by updateForSend is not consulted here.
		return false;//取消禁言功能
	}
	
	private void notifyProhibitNow()
	{
		System.out.println("["+this.logTAG+"]"+"【禁言[检查]程序运行中】您已被禁言了，禁言自动启动程序马上启动！");
		
		if(prohibitObserver != null)
			prohibitObserver.update(null, new int[]{OBSERVER_NOTIFY_TYPE_PROHIBITNOW, -1});
	}
	
	private void notifyUnprohibitNow()
	{
		System.out.println("["+this.logTAG+"]"+"【禁言[检查]程序运行中】禁言已经解除了！");
		
		if(prohibitObserver != null)
			prohibitObserver.update(null, new int[]{OBSERVER_NOTIFY_TYPE_UNPROHIBITNOW, -1});
	}
	
	protected void notifyProhobitRemain(int remainSec)
	{
		System.out.println("["+this.logTAG+"]"+"【禁言自动解禁程序运行中】当前解禁倒计时："+remainSec);
		
		if(prohibitObserver != null)
			prohibitObserver.update(null, new int[]{OBSERVER_NOTIFY_TYPE_PROHOBITREMAIN, remainSec});
	}
	
	 
	/**
	 * 每秒倒计时一次的定时器，每个实例有自已的Handler和Runnable，倒计时结束后回调runOver().
	 */
	private abstract class DelayedHandler extends Handler {

		/** 1秒，单位：毫秒 */
		private static final int ONE_SECOND = 1000;

		private int counter = AUTO_PROHIBIT_COUNTER_COUNT;
		private Runnable runnable = new Runnable() {
			@Override
			public void run() {
				if (counter > 0) {
					counter--;
					// 当前解禁倒计时回调给observer对像
					notifyProhobitRemain(counter);
					// 延迟1秒后执行
					postDelayed(runnable, ONE_SECOND);
				} else {
					runOver();
				}
			}
		};

		public DelayedHandler() {
			this.postDelayed(runnable, ONE_SECOND);
		}

		/**
		 * Removes pending ticks, after which runOver is not reached.
		 */
		public void stop() {
			removeCallbacks(runnable);
		}
		
		protected abstract void runOver();
	}
}

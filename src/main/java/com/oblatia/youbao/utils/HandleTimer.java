package com.oblatia.youbao.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Repeating timer driven by the main looper, so onTime always runs on the main thread.
 */
public abstract class HandleTimer {

	private      Handler  mHandler   = new Handler(Looper.getMainLooper());
	private      Runnable mRunnable  = null;
	private      long     delay      = 0;
	private      long     period     = 0;

	public synchronized void restart(long period)
	{
		restart(0, period);
	}

	public synchronized void restart(long delay, final long period)
	{
		stop();
		start(delay, period);
	}

	public synchronized void restart()
	{
		stop();
		// A timer that was never started has a period of 0, so restart() leaves it stopped.
		if(period != 0)
			start(delay, period);
	}

	public synchronized void start(long period)
	{
		start(0, period);
	}

	public synchronized void start(long delay, final long period)
	{
		this.delay  = delay;
		this.period = period;
		// While a timer is running, this only records the new values. The running task keeps its
		// old period, so use restart to change the rate.
		if(mRunnable == null){
			mRunnable = new Runnable(){
				@Override
				public void run() {
					// Reposting before onTime lets onTime call stop() and remove the tick it just
					// queued. A tick that stop() has already dropped, from any thread, ends here.
					synchronized (HandleTimer.this) {
						if (mRunnable != this)
							return;
						mHandler.postDelayed(this, period);
					}
					onTime();
				}
			};
			mHandler.postDelayed(mRunnable, delay);
		}
	}

	public synchronized void stop(){
		if(mRunnable != null){
			mHandler.removeCallbacks(mRunnable);
			mRunnable = null;
		}
	}

	protected abstract void onTime();
}

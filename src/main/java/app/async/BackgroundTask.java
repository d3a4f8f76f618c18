/*
 * Two-phase task driven through run(): executed on a worker thread it computes result from param
 * and posts itself to the main thread, where the second run() passes result to onPostExecute.
 */
package app.async;

import android.os.Looper;

/**
 * 后台任务类，所有方法都异步执行，在onPostExecute方法中则切换到主线程
 */
public abstract class BackgroundTask<Param, Result> implements Runnable {

	public Param param;
	public Result result;

	public abstract Result doInBackground(Param param);

	public abstract void onPostExecute(Result result);

	@Override
	public final void run() {
		// The looper check picks the phase, so the task must first run off the main thread, for
		// example through TaskExecutor.execute; run first on the main thread, it delivers a null
		// result.
		if(Looper.myLooper() == Looper.getMainLooper()) { //	如果是在主线程，执行onPostExecute
			onPostExecute(result);
		} else {	//	如果不在主线程，先doInBackground，再在主线程执行
			this.result = doInBackground(param);
			TaskExecutor.getInstance().post(this);
		}
	}

}

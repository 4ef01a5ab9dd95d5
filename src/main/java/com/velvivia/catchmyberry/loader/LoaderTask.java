/*
 * Runs each job's load in order on an AsyncTask background thread, then calls every job's finish,
 * in the same order, on the UI thread.
 */
package com.velvivia.catchmyberry.loader;

import android.os.AsyncTask;

public final class LoaderTask extends AsyncTask<LoadJob, Void, Boolean> {

	private LoadJob[] loadJobs;
	
	@Override
	protected final Boolean doInBackground(LoadJob... params) {

		loadJobs = params;
		
		for (LoadJob job : params) {
			job.load();
		}
		
		return true;
	}

	@Override
	protected final void onPostExecute(final Boolean result) {
		for (LoadJob job : loadJobs) {
			job.finish();
		}
	}
}

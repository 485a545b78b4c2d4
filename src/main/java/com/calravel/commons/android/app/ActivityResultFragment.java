/*
 * Delivers activity and intent-sender results as RxJava Singles through a view-less fragment found
 * by tag in a fragment manager. Each request takes a fresh code from Ctx.nextRequestCode and
 * stores a PublishSubject under it; onActivityResult removes that subject, emits the result and
 * completes it, which makes the Single succeed.
 */
package com.calravel.commons.android.app;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.subjects.PublishSubject;

public class ActivityResultFragment extends Fragment {

	private static final String TAG = ActivityResultFragment.class.getSimpleName();

	/**
	 * Results whose codes are absent here are ignored; PublishSubject does not replay, so the
	 * Single must be subscribed before the result arrives.
	 */
	private final SparseArray<PublishSubject<ActivityResult>> mSubjects = new SparseArray<>();

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		PublishSubject<ActivityResult> subject = mSubjects.get(requestCode);
		if (subject != null) {
			mSubjects.remove(requestCode);
			subject.onNext(new ActivityResult(resultCode, data));
			subject.onComplete();
		}
	}

	public Single<ActivityResult> requestActivityForResult(Intent intent) {
		int requestCode = Ctx.nextRequestCode();
		PublishSubject<ActivityResult> subject = PublishSubject.create();
		mSubjects.put(requestCode, subject);
		startActivityForResult(intent, requestCode);
		return Single.fromObservable(subject);
	}

	public Single<ActivityResult> requestIntentSenderForResult(
		IntentSender intent, Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags, Bundle options) {
		int requestCode = Ctx.nextRequestCode();
		try {
			// The subject is registered only after the send succeeds, so a SendIntentException
			// leaves no entry and yields a failed Single.
			startIntentSenderForResult(intent, requestCode, fillInIntent, flagsMask, flagsValues, extraFlags, options);
			PublishSubject<ActivityResult> subject = PublishSubject.create();
			mSubjects.put(requestCode, subject);
			return Single.fromObservable(subject);
		} catch (IntentSender.SendIntentException e) {
			return Single.error(e);
		}
	}

	public static ActivityResultFragment get(FragmentManager fm) {
		ActivityResultFragment f = (ActivityResultFragment) fm.findFragmentByTag(TAG);
		if (f == null) {
			f = new ActivityResultFragment();
			// commitNow attaches the fragment synchronously, so the caller can start a request on
			// it at once.
			fm.beginTransaction().add(f, TAG).commitNow();
		}
		return f;
	}
}

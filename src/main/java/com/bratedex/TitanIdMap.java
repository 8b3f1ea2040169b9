/*
 * Maps fixed resource names used by the activities to string resource ids from the generated R
 * class, returning 0 for any name it does not know.
 */
package com.bratedex;

import com.bratedex.tproad.R;

public class TitanIdMap {
	/**
	 * Matching is exact and case-sensitive; passing the 0 result to getString throws
	 * Resources.NotFoundException.
	 */
	public static int GetStringId(final String name) {
		if (name.equals("ga_trackingId"))
			return R.string.ga_trackingId;
		if (name.equals("review_prompt"))
			return R.string.review_prompt;
		if (name.equals("review"))
			return R.string.review;
		if (name.equals("app_name"))
			return R.string.app_name;
		if (name.equals("never"))
			return R.string.never;
		if (name.equals("later"))
			return R.string.later;
		if (name.equals("exitprompt"))
			return R.string.exitprompt;
		if (name.equals("ok"))
			return R.string.ok;
		if (name.equals("cancel"))
			return R.string.cancel;
		if (name.equals("rate"))
			return R.string.rate;
		if (name.equals("adappid"))
			return R.string.adappid;
		if (name.equals("ad"))
			return R.string.ad;
		if (name.equals("admr"))
			return R.string.admr;
		if (name.equals("fullad"))
			return R.string.fullad;
		if (name.equals("rewardedad"))
			return R.string.rewardedad;
		if (name.equals("pkey"))
			return R.string.pkey;
		return 0;
	}

	/**
	 * Always returns false.
	 */
	public static boolean IsDebug() {
		return false;
	}
}

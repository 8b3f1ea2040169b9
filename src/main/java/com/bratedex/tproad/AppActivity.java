/*
 * The activity the tests build; every behaviour is inherited from TitanInappActivity.
 */
package com.bratedex.tproad;

import com.bratedex.TitanInappActivity;

public class AppActivity extends TitanInappActivity {
}

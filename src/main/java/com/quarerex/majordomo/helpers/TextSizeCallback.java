/*
 * Single-method callback receiving a TextView together with a highest and a lowest float.
 */
package com.quarerex.majordomo.helpers;

import android.widget.TextView;

public interface TextSizeCallback {
	void apply( TextView tv, float highest, float lowest );
}

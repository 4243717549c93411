/*
 * An ImageView that, once it holds a drawable, takes the width it is offered and derives its
 * height from the drawable's own proportions, so the picture keeps its aspect ratio as the width
 * changes.
 */
package com.quarerex.majordomo.converter.modules;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

class AspectRatioImageView extends ImageView {
		final EventFragment owner;
		
		AspectRatioImageView(EventFragment owner, Context context) {
			super(context);
			this.owner = owner;
		}
		
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

            if (getDrawable()!=null){
                // Keep the height in proportion to the width
                int width = View.MeasureSpec.getSize(widthMeasureSpec);
                // For example, a width of 600 with a 400 by 200 drawable gives 600 * 200 / 400 =
                // 300; integer division drops any remainder.
                int height = width * getDrawable().getIntrinsicHeight() / getDrawable().getIntrinsicWidth();
                setMeasuredDimension(width, height);
            }
            else {
                setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

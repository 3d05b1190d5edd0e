// Stand-in for AndRatingBar: a small-style rating bar that layouts can name.
package per.wsj.library

import android.content.Context
import android.util.AttributeSet
import android.widget.RatingBar

class AndRatingBar(context: Context, attrs: AttributeSet?) :
    RatingBar(context, attrs, android.R.attr.ratingBarStyleSmall)

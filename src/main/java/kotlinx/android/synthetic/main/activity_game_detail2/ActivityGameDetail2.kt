// Stands in for the view accessors the retired Kotlin Android Extensions generated from activity_game_detail2.xml.
package kotlinx.android.synthetic.main.activity_game_detail2

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.hjq.shape.view.ShapeTextView
import com.tellerel.core.R
import com.tellerel.core.uis.AnimDownloadProgressButton
import per.wsj.library.AndRatingBar

/**
 * Each property looks its view up again on every read, with no caching. Each is defined on every
 * Activity, so it only works where the current layout holds that id. A missing id fails when read,
 * and a view of another class fails the cast.
 */
val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.appbar: AppBarLayout get() = findViewById(R.id.appbar)
val Activity.topbg: LinearLayout get() = findViewById(R.id.topbg)
val Activity.img_pingfen: TextView get() = findViewById(R.id.img_pingfen)
val Activity.news_title: TextView get() = findViewById(R.id.news_title)
/**
 * download is the progress button from the uis package, so callers reach setState and
 * setProgressText through it.
 */
val Activity.download: AnimDownloadProgressButton get() = findViewById(R.id.download)
val Activity.viewpager: ViewPager get() = findViewById(R.id.viewpager)
val Activity.tab: TabLayout get() = findViewById(R.id.tab)
/**
 * conQun, conLiBao and conQuan are typed as ConstraintLayout, so the layout must declare each as
 * that class or a subclass.
 */
val Activity.conQun: ConstraintLayout get() = findViewById(R.id.conQun)
val Activity.conLiBao: ConstraintLayout get() = findViewById(R.id.conLiBao)
val Activity.conQuan: ConstraintLayout get() = findViewById(R.id.conQuan)
val Activity.tvName: TextView get() = findViewById(R.id.tvName)
val Activity.tvJoin: TextView get() = findViewById(R.id.tvJoin)
val Activity.tvMES: TextView get() = findViewById(R.id.tvMES)
val Activity.qunTips: TextView get() = findViewById(R.id.qunTips)
val Activity.tv_zhekou: TextView get() = findViewById(R.id.tv_zhekou)
val Activity.tv_paiming: TextView get() = findViewById(R.id.tv_paiming)
val Activity.tv_shoucang: TextView get() = findViewById(R.id.tv_shoucang)
val Activity.shequ: TextView get() = findViewById(R.id.shequ)
val Activity.img_gameIcon: ImageView get() = findViewById(R.id.img_gameIcon)
val Activity.tv_gameName: TextView get() = findViewById(R.id.tv_gameName)
val Activity.tv_tip: TextView get() = findViewById(R.id.tv_tip)
/**
 * rbStar is the same rating widget class the comment form reads its score from.
 */
val Activity.rbStar: AndRatingBar get() = findViewById(R.id.rbStar)
val Activity.tv_quan_detail: TextView get() = findViewById(R.id.tv_quan_detail)
val Activity.tv_gift_num: TextView get() = findViewById(R.id.tv_gift_num)
val Activity.tv_quan_tips: TextView get() = findViewById(R.id.tv_quan_tips)
val Activity.bq: LinearLayout get() = findViewById(R.id.bq)
/**
 * enterTheBackend is typed as ShapeTextView rather than TextView, so a layout that declares a
 * plain TextView there fails the cast on read.
 */
val Activity.enterTheBackend: ShapeTextView get() = findViewById(R.id.enterTheBackend)
val Activity.closeImg: ImageView get() = findViewById(R.id.closeImg)
val Activity.titleMore: ImageView get() = findViewById(R.id.titleMore)
val Activity.tv_pinglun: TextView get() = findViewById(R.id.tv_pinglun)

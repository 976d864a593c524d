/*
 * Data-binding adapters that load an image URL into an ImageView through Glide. Each variant sets
 * its own size, crop, corner rounding and cache key. Layouts reach them through the android:
 * attribute named in each @BindingAdapter, and @JvmStatic lets the object's extension functions
 * serve as static adapters. Every request is built on the application context, shows a loading
 * placeholder, and all but one skip the load when the URL is null. Cache keys come from either the
 * current millisecond, which is new on every bind, or DateCollector's UTC hour stamp, which reuses
 * a cached image until the hour changes.
 */
package me.mivalix.palao_android

import android.widget.ImageView
import androidx.databinding.BindingAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import me.mivalix.palao_android.application.ApplicationController
import java.net.URL

object CustomBinder {
    @BindingAdapter("android:imageUrl")
    @JvmStatic
    fun ImageView.imageUrl(url: String?) {
        // A null URL starts no request, so the view keeps whatever drawable it already had,
        // including an image left from an earlier bind.
        if (url != null) {
            // thumbnail(0.25f) first shows a quarter-size version of the same image while the full
            // one loads. RESOURCE disk caching stores the decoded, transformed result rather than
            // the original download.
            Glide.with(ApplicationController.applicationContext())
                .load(url)
                .thumbnail(0.25f)
                .apply(RequestOptions()
                    .error(R.drawable.ic_error_outline_black_24dp)
                    .placeholder(R.drawable.loading)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                )
                .into(this)
        }
    }

    @BindingAdapter("android:imageUrlCenterCrop")
    @JvmStatic
    fun ImageView.imageUrlCenterCrop(url: String?) {
        if (url != null) {
            Glide.with(ApplicationController.applicationContext())
                .load(url)
                .thumbnail(0.25f)
                .apply(RequestOptions()
                    .transform(CenterCrop())
                    .error(R.drawable.ic_error_outline_black_24dp)
                    .placeholder(R.drawable.loading)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                )
                .into(this)
        }
    }

    @BindingAdapter("android:squareImageUrl")
    @JvmStatic
    fun ImageView.squareImageUrl(url: String?) {
        if (url != null) {
            // override(500, 500) fixes the target size before CenterCrop, so the result is a 500
            // by 500 square whatever size the view has.
            Glide.with(ApplicationController.applicationContext())
                .load(url)
                .thumbnail(0.25f)
                .apply(RequestOptions()
                    .override(500, 500)
                    .transform(CenterCrop())
                    .error(R.drawable.ic_error_outline_black_24dp)
                    .placeholder(R.drawable.loading)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                )
                .into(this)
        }
    }

    @BindingAdapter("android:imageUrlNoCache")
    @JvmStatic
    fun ImageView.imageUrlNoCache(url: String?) {
        if (url != null) {
            // A signature built from the current millisecond differs on every call, so a result
            // cached by an earlier bind never matches and the image is loaded again.
            Glide.with(ApplicationController.applicationContext())
                .load(url)
                .thumbnail(0.25f)
                .apply(RequestOptions()
                    .error(R.drawable.ic_error_outline_black_24dp)
                    .placeholder(R.drawable.loading)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .signature(ObjectKey(System.currentTimeMillis()))
                )
                .into(this)
        }
    }

    @BindingAdapter("android:coverImageUrlNoCache")
    @JvmStatic
    fun ImageView.coverImageUrlNoCache(url: String?) {
        // There is no null check here, so a null URL still goes to Glide. A failed load fills the
        // view with the palaoPurple colour instead of the error icon.
        Glide.with(ApplicationController.applicationContext())
            .load(url)
            .thumbnail(0.25f)
            .apply(RequestOptions()
                .error(R.color.palaoPurple)
                .placeholder(R.drawable.loading)
                .transform(CenterCrop())
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .signature(ObjectKey(System.currentTimeMillis()))
            )
            .into(this)
    }

    @BindingAdapter("android:roundCornerCenterCropImageUrl")
    @JvmStatic
    fun ImageView.roundCornerCenterCropImageUrl(url: String?) {
        if (url != null) {
            // The signature is DateCollector's UTC year-to-hour stamp. Within one hour the cached
            // 160 by 160 result is reused, and the first bind after the hour changes loads it
            // anew. The radius of 40 applies after CenterCrop, on the 160-pixel bitmap.
            Glide.with(ApplicationController.applicationContext())
                .load(url)
                .thumbnail(0.25f)
                .apply(RequestOptions()
                    .override(160, 160)
                    .transform(MultiTransformation(CenterCrop(), RoundedCorners(40)))
                    .error(R.drawable.ic_error_outline_black_24dp)
                    .placeholder(R.drawable.loading)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .signature(ObjectKey(DateCollector.getNowUtcTimeToSignatureId()))
                )
                .into(this)
        }
    }

    @BindingAdapter("android:roundCornerCenterCropImageUrl2")
    @JvmStatic
    fun ImageView.roundCornerCenterCropImageUrl2(url: String?) {
        if (url != null) {
            // This is the same request as roundCornerCenterCropImageUrl, except for a corner
            // radius of 16 instead of 40.
            Glide.with(ApplicationController.applicationContext())
                .load(url)
                .thumbnail(0.25f)
                .apply(RequestOptions()
                    .override(160, 160)
                    .transform(MultiTransformation(CenterCrop(), RoundedCorners(16)))
                    .error(R.drawable.ic_error_outline_black_24dp)
                    .placeholder(R.drawable.loading)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .signature(ObjectKey(DateCollector.getNowUtcTimeToSignatureId()))
                )
                .into(this)
        }
    }

    @BindingAdapter("android:roundCornerFitCenterImageUrl")
    @JvmStatic
    fun ImageView.roundCornerFitCenterImageUrl(url: String?) {
        if (url != null) {
            // The whole URL is split on every underscore, so the width must be the second segment
            // and the height the third, read up to its first dot. For example, "a_1400_900.jpg"
            // gives 1400 and 900, and any extra underscore earlier in the URL shifts the segments.
            val split = url.split("_")
            // Dimensions are encoded in the file name; the larger side is scaled down to 700
            val (resultWidth, resultHeight) = try {
                val width = split[1].toInt()
                val height = split[2].split(".")[0].toInt()
                // multiple is the factor that brings the larger side down to 700, and a side of
                // 700 or less keeps 1.0, so images are never enlarged. For example, 1400 by 900
                // gives 2.0 and a target of 700 by 450, while 600 by 2100 gives 3.0 and 200 by
                // 700.
                val multiple: Double = if (width >= height) {
                    if (width > 700) {
                        width.toDouble() / 700
                    } else {
                        1.0
                    }
                } else {
                    if (height > 700) {
                        height.toDouble() / 700
                    } else {
                        1.0
                    }
                }
                Pair((width / multiple).toInt(), (height / multiple).toInt())
            } catch (e: Exception) {
                // A missing segment or a non-numeric value lands here and falls back to a 500 by
                // 500 target.
                Pair(500, 500)
            }
            // thumbnail(1f) makes the thumbnail the same size as the full request. No disk
            // strategy or signature is set, so Glide's defaults apply. FitCenter keeps the whole
            // image inside the target without cropping before the corners are rounded.
            Glide.with(ApplicationController.applicationContext())
                .load(url)
                .thumbnail(1f)
                .apply(RequestOptions()
                    .override(resultWidth, resultHeight)
                    .transform(MultiTransformation(FitCenter(), RoundedCorners(40)))
                    .error(R.drawable.ic_error_outline_black_24dp)
                    .placeholder(R.drawable.loading)
                )
                .into(this)
        }
    }

    @BindingAdapter("android:roundImageUrl")
    @JvmStatic
    fun ImageView.roundImageUrl(url: String?) {
        if (url != null) {
            // A circle-cropped avatar is keyed to the UTC hour, and a failed load shows the round
            // user icon.
            Glide.with(ApplicationController.applicationContext())
                .load(url)
                .thumbnail(0.25f)
                .apply(RequestOptions()
                    .circleCrop()
                    .error(R.drawable.ic_user_round)
                    .placeholder(R.drawable.loading)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .signature(ObjectKey(DateCollector.getNowUtcTimeToSignatureId()))
                )
                .into(this)
        } else {
            // With no URL the round user icon itself is loaded and circle-cropped, which replaces
            // any avatar the view showed before.
            Glide.with(ApplicationController.applicationContext())
                .load(R.drawable.ic_user_round)
                .thumbnail(0.25f)
                .apply(RequestOptions()
                    .circleCrop()
                    .placeholder(R.drawable.loading)
                )
                .into(this)
        }
    }

    @BindingAdapter("android:roundImageUrlNoCache")
    @JvmStatic
    fun ImageView.roundImageUrlNoCache(url: String?) {
        if (url != null) {
            // This matches roundImageUrl, but the millisecond signature forces a fresh load on
            // every bind.
            Glide.with(ApplicationController.applicationContext())
                .load(url)
                .thumbnail(0.25f)
                .apply(RequestOptions()
                    .circleCrop()
                    .error(R.drawable.ic_user_round)
                    .placeholder(R.drawable.loading)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .signature(ObjectKey(System.currentTimeMillis()))
                )
                .into(this)
        } else {
            Glide.with(ApplicationController.applicationContext())
                .load(R.drawable.ic_user_round)
                .thumbnail(0.25f)
                .apply(RequestOptions()
                    .circleCrop()
                    .placeholder(R.drawable.loading)
                )
                .into(this)
        }
    }

    private fun getFileSize(url: String?) : Int {
        val obj = URL(url)
        val conn = obj.openConnection()
        conn.connect()
        return conn.contentLength
    }
}

/*
 * Shows one video's details through data binding, with play and share clicks, a like toggle, and a
 * native ad. The video arrives only through restored state under the key "model", and it is
 * written back in onSaveInstanceState. initViews binds the data and sets up the ad and like button
 * only when that model is present. The binding is inflated once and reused whenever the view is
 * recreated. Like changes go to DetailVideoViewModel, whose video updates are forwarded to the
 * activity. onDestroy releases the ad.
 */
package app.ui.browse

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.base.ads.NativeAdLoader
import com.brivetor.pro.app.libs.fragment.BaseFragment
import app.core.utils.NetworkUtils
import app.ui.binding.DetailVideoBinding
import app.feature.browse.DetailVideoViewModel
import com.app.data.model.AppVideoModel
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import com.brivetor.pro.app.R
import com.brivetor.pro.app.ui.main.IptvMainActivity
import com.like.LikeButton
import com.like.OnLikeListener

class DetailVideoFragment : BaseFragment(), View.OnClickListener {
    private lateinit var context: IptvMainActivity
    private lateinit var binding: DetailVideoBinding
    private var videoModel: AppVideoModel? = null
    lateinit var viewModel: DetailVideoViewModel
    private var nativeAd: NativeAd? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_detail_video
    }

    override fun initViews() {
        context = requireActivity() as IptvMainActivity
        initViewModel()
        if (videoModel != null) {
            bindData()
            initNativeAds()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves nothing if no model was ever set, so a later restore leaves videoModel null.
        if (videoModel != null) {
            outState.putParcelable("model", videoModel)
        }
    }

    override fun restoreState(savedInstance: Bundle) {
        super.restoreState(savedInstance)
        videoModel = savedInstance.getParcelable("model")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Reuses the existing binding, and its bound data, across view recreations. Only rootView
        // is reassigned each time.
        if (!::binding.isInitialized) {
            binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
            binding.setClickListener(this)
        }
        rootView = binding.root
        return rootView
    }

    override fun onClick(v: View?) {
        val id = v?.id
        if (id == R.id.layout_click_play) {
            context.showLanguageDialog(videoModel!!)
        } else if (id == R.id.btn_share) {
            onShare()
            // A local copy lets the null check smart-cast the mutable field.
            val model = videoModel
            if (model != null) {
                context.shareModel(model)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Catches errors during ad cleanup so they do not interrupt destroying the fragment.
        try {
            if (nativeAd != null) {
                nativeAd!!.unregisterView()
                nativeAd!!.destroy()
            }
        } catch (ee: Exception) {
            ee.printStackTrace()
        }
    }

    protected fun onShare() {
    }

    private fun initViewModel() {
        viewModel = ViewModelProvider(this, context.viewModeFactory).get(
            DetailVideoViewModel::class.java
        )
        // Each video update from the view model is passed to the activity instead of being rebound
        // here.
        viewModel.videoLiveData().observe(this, Observer<AppVideoModel> { t: AppVideoModel ->
            context.propagateVideoUpdate(t)
        })
    }

    private fun bindData() {
        binding.setVideo(videoModel)
        binding.setClickListener(this)
        binding.executePendingBindings()
    }

    private fun initNativeAds() {
        nativeAd =
            loadNativeAd(binding.rootLayout, binding.adLayout, binding.titleText)
        // The like listener is attached only along with the ad setup, which itself runs only when
        // a model exists.
        binding.likeButton.setOnLikeListener(object : OnLikeListener {
            override fun liked(likeButton: LikeButton) {
                viewModel.setLiked(videoModel!!, true)
            }

            override fun unLiked(likeButton: LikeButton) {
                viewModel.setLiked(videoModel!!, false)
            }
        })
    }

    private fun loadNativeAd(
        rootLayout: RelativeLayout, adLayout: NativeAdLayout, titleView: AppCompatTextView
    ): NativeAd? {
        // When offline, the whole ad container is hidden and null is returned, leaving onDestroy
        // nothing to release.
        if (!NetworkUtils.isOnline(context)) {
            rootLayout.visibility = View.GONE
            return null
        } else {
            // The ad unit id comes from string resources and is passed to NativeAdLoader with the
            // ad layout and title view.
            val unitId = context.getString(R.string.fb_native)
            return NativeAdLoader.build(
                context, R.layout.list_native_ad_fb_layout, unitId, adLayout, titleView
            )
        }
    }
}

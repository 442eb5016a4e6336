/*
 * Lets the user add an IPTV bundle from a URL, checks it through AddBundleViewModel, and stores it
 * along with its M3U entries. saveBundle validates the input and fills localBundle, then asks the
 * view model to check the URI. The LiveData observers carry the flow on from there. A saved id of
 * -3 starts loading the content. A valid check result copies the server's fields into localBundle
 * and saves the bundle list. Loaded M3U items are attached and saved as well. Every finishing path
 * calls clearForm, which resets the shared localBundle, bundleList and bundleModel before the next
 * attempt.
 */
package app.ui.browse

import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.brivetor.pro.app.libs.fragment.BaseFragment
import app.core.utils.NetworkUtils
import app.feature.browse.AddBundleViewModel
import app.model.M3uListHolder
import com.app.base.entity.AppResponse
import com.app.base.entity.AppResult
import com.app.data.model.AppBundleModel
import com.app.data.repository.database.model.LocalBundleModel
import com.app.data.repository.database.model.LocalM3uModel
import com.brivetor.pro.app.R
import com.brivetor.pro.app.ui.main.IptvMainActivity
import app.core.data.util.CryptoUtil
import app.core.data.util.Logger
import java.util.Locale

class AddBundleFragment : BaseFragment() {
    private lateinit var context: IptvMainActivity
    /**
     * One form model is reused for every save and reset by clearForm rather than being replaced.
     */
    private val localBundle: LocalBundleModel = LocalBundleModel()
    /**
     * Built from localBundle, so the list saved through the view model belongs to the bundle
     * currently being edited.
     */
    private val bundleList: M3uListHolder = M3uListHolder(localBundle)
    lateinit var viewModel: AddBundleViewModel
    /**
     * Set only by a successful check result and cleared again by clearForm.
     */
    private var bundleModel: AppBundleModel? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_add_bundle
    }

    override fun initViews() {
        context = requireActivity() as IptvMainActivity
        rootView.findViewById<LinearLayout>(R.id.btnSave).setOnClickListener { v -> saveBundle() }
        observeViewModel()
    }

    private fun observeViewModel() {
        viewModel = ViewModelProvider(this, context.viewModeFactory).get(
            AddBundleViewModel::class.java
        )
        viewModel.responseLiveData().observe(this, Observer<AppResponse> { t ->
            context.handleResponse(
                t,
                context.dialogManager
            )
        })
        // For ids above zero the bundle is persisted only if a checked bundleModel is present. The
        // id then always goes on to submitUri, where a positive id maps to no message.
        viewModel.savedIdLiveData().observe(this, Observer<Long> { id ->
            if (id != null && id > 0 && bundleModel != null) {
                // The first successful save flips the sync flag and notifies the activity once;
                // later saves skip this.
                if (!context.sharePrefStorage.isSynced) {
                    context.sharePrefStorage.isSynced = (true)
                    context.onBundleSynced()
                }
                context.sharePrefStorage.saveBundle(bundleModel!!)
                context.refreshData()
                context.showMessage(R.string.info_save_bundle_success)
                clearForm()
            }
            // Runs for every id. For example, -3 triggers loading, -1 shows "already exists", and
            // 5 falls through to showSaveError and displays nothing.
            submitUri(id)
        })

        viewModel.bundleResultLiveData().observe(this, Observer<AppResult<AppBundleModel>> {
            // A missing, offline or empty result is reported as the generic save failure code -2.
            if (it != null && it.isResultOnlineOk && it.isNotEmpty) {
                bundleModel = it.firstModel()
                // Keeps the URI the user entered, because the server model does not supply it.
                bundleModel?.uri = localBundle.uri
                localBundle.apiKey = bundleModel!!.apiKey
                localBundle.sha1 = bundleModel!!.sha1
                localBundle.versionCode = bundleModel!!.versionCode
                viewModel.saveBundleList(bundleList)
            } else {
                showSaveError(-2L)
            }
        })

        viewModel.saveResultLiveData().observe(this, Observer<Long> {
            val rs = if ((it != null && it > 0)) {
                context.refreshBundlesTab()
                R.string.info_save_bundle_success
            } else R.string.info_save_bundle_error
            context.showMessage(rs)
            clearForm()
        })

        viewModel.m3uListLiveData().observe(this, Observer<ArrayList<LocalM3uModel>> {
            // An empty or null list aborts the save and resets the form.
            if (it != null && it.isNotEmpty()) {
                bundleList.items = (it)
                viewModel.saveM3uList(bundleList)
            } else {
                context.showMessage(R.string.info_save_bundle_error)
                clearForm()
            }
        })
    }

    // -1: bundle already exists, -2: save failed
    private fun showSaveError(id: Long) {
        // 0 means no message, so codes other than -1 and -2 stay silent.
        var msg = 0
        if (id == -1L) {
            msg = R.string.info_bundle_existed
        } else if (id == -2L) {
            msg = R.string.info_save_bundle_error
        }
        if (msg != 0) context.showMessage(msg)
    }

    // -3: the bundle is new, so its content still has to be loaded
    private fun submitUri(id: Long) {
        if (id == -3L) {
            val ed = rootView.findViewById<AppCompatEditText>(R.id.edUri)
            // Reads the field again instead of using localBundle.uri, so non-M3U URLs are passed
            // here with their scheme still attached.
            val uri = if ((ed.text != null)) (ed.text.toString() + "") else ""
            if (localBundle.isM3u == 1) viewModel.loadM3u(uri)
            else viewModel.loadFromUrl(uri)
        } else {
            showSaveError(id)
        }
    }

    private fun clearForm() {
        rootView.findViewById<AppCompatEditText>(R.id.edUri)
            .setText("")
        rootView.findViewById<AppCompatEditText>(R.id.edName)
            .setText("")
        localBundle.resetData()
        // Clears the item list before dropping it, so a list instance held elsewhere is emptied
        // too.
        bundleList.items?.clear()
        bundleList.items = (null)
        bundleModel = null
    }

    private fun saveBundle() {
        val nameEd = rootView.findViewById<AppCompatEditText>(R.id.edName)
        NetworkUtils.hideKeyboard(context, nameEd)
        val uriEd = rootView.findViewById<AppCompatEditText>(R.id.edUri)
        NetworkUtils.hideKeyboard(context, uriEd)
        val uri = if ((uriEd.text != null)) uriEd.text.toString().trim() else ""
        val name = if ((nameEd.text != null)) nameEd.text.toString().trim() else ""

        if (uri.isEmpty()) {
            context.showMessage(
                message = String.format(
                    getString(R.string.format_empty_field),
                    getString(R.string.title_bundle_url)
                )
            )
            return
        }
        if (!CryptoUtil.isValidUrl(uri)) {
            context.showMessage(R.string.info_invalid_url_m3u)
            return
        }
        // The file-name part of the URI. If it exists, it must end in ".m3u", compared
        // case-insensitively: "list.M3U" passes and "list.txt" is rejected.
        val mime = CryptoUtil.getFileName(uri) ?: ""
        if (mime.isNotEmpty() && !mime.lowercase(Locale.ROOT).endsWith(".m3u")) {
            context.showMessage(R.string.info_invalid_url_m3u)
            return
        }
        if (!NetworkUtils.isOnline(context)) {
            context.showMessage(R.string.info_lose_internet)
            return
        }

        val isM3u = mime.lowercase(Locale.ROOT).endsWith(".m3u")
        localBundle.isM3u = (if (isM3u) 1 else 0)
        localBundle.name = name
        localBundle.uri = (if (isM3u) uri else uri.replace("https://", "").replace("http://", "").removePrefix("www."))
        // A blank name falls back to the file name before its first dot ("news.m3u" gives "news"),
        // or else to the stored URI.
        if (name.isEmpty()) {
            if (mime.isNotEmpty()) {
                localBundle.name = mime.split(".")[0]
            } else localBundle.name = localBundle.uri
        }
        Logger.log("IPTV", "====>start check bundle=" + localBundle)
        viewModel.checkBundle(localBundle.uri!!)
    }
}

/*
 * Shows one album image with its comment list and lets the user favorite the image, post a
 * comment, or have the host activity download it. The image comes in the fragment arguments from
 * newInstance and is read in onCreate, so onCreateView relies on that order. onCreateView sets up
 * the toolbar, binds the image, starts the first comment fetch and wires three click listeners.
 * Each network call runs on an IO thread and delivers its result on the main thread. After a
 * successful post, loadImageComments fetches the list again and reuses the adapter that
 * setImageComments created, if there is one.
 */
package me.mivalix.palao_android.ui.main.imageComment

import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import me.mivalix.palao_android.Constants
import me.mivalix.palao_android.CustomToast
import me.mivalix.palao_android.R
import me.mivalix.palao_android.application.ApplicationController
import me.mivalix.palao_android.data.Image
import me.mivalix.palao_android.data.ImageComment
import me.mivalix.palao_android.data.request.PostAlbumsImagesComments
import me.mivalix.palao_android.data.request.PostAlbumsImagesFavorite
import me.mivalix.palao_android.databinding.FragmentImageCommentBinding
import me.mivalix.palao_android.service.PalaoApiService
import me.mivalix.palao_android.ui.main.SettingMainActivityLayout

class ImageCommentFragment : Fragment() {

    /**
     * Assigned only in setImageComments, so loadImageComments checks isInitialized before it uses
     * it.
     */
    private lateinit var mAdapter: ImageCommentRecyclerViewAdapter
    /**
     * Host activity held from onAttach to onDetach; while it is null, the download click does
     * nothing.
     */
    private var mListener: OnListFragmentInteractionListener? = null
    internal lateinit var mView: View
    internal lateinit var image: Image
    /**
     * elapsedRealtime of the last post click that got past the throttle.
     */
    internal var mLastClickTime: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // newInstance puts no key when it is given a null image, and then this cast of the
            // missing value throws; with no arguments at all, image stays uninitialized.
            image = it.getSerializable(Constants.KEY_FOR_IMAGE) as Image
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentImageCommentBinding.inflate(inflater, container, false)

        mView = binding.root
        // The application context is used for colors, preferences and the layout manager, not the
        // fragment's own context.
        val context = ApplicationController.applicationContext()

        // set up toolbar.
        activity?.run {
            val colorWhite = ContextCompat.getColor(context, R.color.palaoWhite)
            // The toolbar title is built from the uploader's name.
            val titleName = image.user.name + "さんの画像"
            val colorBlack = ContextCompat.getColor(context, R.color.palaoTextBlack)
            // Runs only while the fragment is attached to an activity; the settings take effect
            // through Switch().
            SettingMainActivityLayout(
                this,
                true,
                false,
                true,
                colorWhite,
                0,
                8,
                titleName,
                colorBlack,
                8,
                8,
                "",
                R.drawable.selector_toolbar_save_button_no,
                8,
                8
            ).apply {
                Switch()
            }
        }

        binding.imageForAlbumImage = image
        firstLoadImageComments()

        mView.findViewById<ImageView>(R.id.imageForAlbumImageDownload).setOnClickListener {
            mListener?.onClickImageCommentDownload(image)
        }

        mView.findViewById<ImageView>(R.id.imageForAlbumImageFavorite).setOnClickListener {
            val api = PalaoApiService.createService()
            // Without a stored id the default TEMPORARY_USER_IF_NULL is returned, which is what
            // the !! relies on.
            val user_id = PreferenceManager.getDefaultSharedPreferences(context).getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!
            // The target state is computed first, but the local image changes only when the server
            // reports success. For example, not favorited with count 3 sends true and on success
            // becomes favorited with count 4.
            val is_favorite = !image.is_favorite
            api.postAlbumsImagesFavorite(PostAlbumsImagesFavorite(user_id, image.id, is_favorite))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( // success callback
                    { status ->
                        if (status.status) {
                            image.is_favorite = is_favorite
                            if (is_favorite) {
                                image.favorite_count += 1
                            } else {
                                image.favorite_count -= 1
                            }
                            // The image is assigned again so the layout shows the changed favorite
                            // fields.
                            binding.imageForAlbumImage = image
                        }
                    },
                    { // failure callback
                    },
                    { // complete callback

                    }
                )
        }

        mView.findViewById<ImageButton>(R.id.postImageCommentButton).setOnClickListener {
            // mis-operation prevention
            if (SystemClock.elapsedRealtime() - mLastClickTime < Constants.BLOCK_CLICK_TIME) {
                return@setOnClickListener
            }
            mLastClickTime = SystemClock.elapsedRealtime()

            val imageCommentText = mView.findViewById<EditText>(R.id.postImageCommentText)
            imageCommentText?.let {
                // Empty or whitespace-only text sends no request.
                if (it.text.isNullOrBlank()) {
                    return@setOnClickListener
                }
                val api = PalaoApiService.createService()
                val user_id = PreferenceManager.getDefaultSharedPreferences(context).getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!
                // The text is read here; subscribe returns at once, so the field is cleared below
                // before any response arrives and stays cleared even if the post fails.
                api.postAlbumsImagesComments(PostAlbumsImagesComments(user_id, it.text.toString(), image.id))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe( // success callback
                        { status ->
                            if (status.status) {
                                // The whole list is fetched again instead of the new comment being
                                // appended locally.
                                this.loadImageComments()
                                // The count is raised locally rather than taken from the refetched
                                // list.
                                image.comment_count += 1
                                binding.imageForAlbumImage = image
                                CustomToast.toastShow(R.string.post_comment_success)
                            } else {
                                CustomToast.toastShow(R.string.post_comment_failure)
                            }
                        },
                        { // failure callback
                            CustomToast.toastShow(R.string.post_comment_failure)
                        },
                        { // complete callback

                        }
                    )
                it.setText("")
            }
        }

        return mView
    }

    /**
     * Requests comments from offset 0 up to MAX_LIMIT and builds the list from them; on failure
     * the list and mAdapter are left unset.
     */
    private fun firstLoadImageComments() {
        // initialize list.
        val api = PalaoApiService.createService()
        api.getAlbumsImagesComments(image.id, 0, Constants.MAX_LIMIT)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe( // success callback
                { getAlbumsImagesComments ->
                    setImageComments(mView, getAlbumsImagesComments.image_comments)
                },
                { // failure callback

                },
                { // complete callback

                }
            )
    }

    /**
     * Refills the existing mAdapter, or sets the list up when the first load has not done so.
     */
    internal fun loadImageComments() {
        // refresh list.
        val api = PalaoApiService.createService()
        // Same query as the first load; on success it refills the adapter, or builds the list if
        // the first load never succeeded.
        api.getAlbumsImagesComments(image.id, 0, Constants.MAX_LIMIT)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe( // success callback
                { getAlbumsImagesComments ->
                    if (::mAdapter.isInitialized) mAdapter.load(getAlbumsImagesComments.image_comments)
                    else setImageComments(mView, getAlbumsImagesComments.image_comments)
                },
                { // failure callback

                },
                { // complete callback

                }
            )
    }

    /**
     * Each call creates a new layout manager and adapter and replaces the RecyclerView's current
     * ones.
     */
    private fun setImageComments(view: View, imageComments: ArrayList<ImageComment>) {
        view.run {
            val list = findViewById<RecyclerView>(R.id.imageCommentRecyclerView)
            val context = ApplicationController.applicationContext()
            list.layoutManager = LinearLayoutManager(context)
            mAdapter = ImageCommentRecyclerViewAdapter(imageComments)
            list.adapter = mAdapter
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to a host that does not implement the listener throws, so mListener is the
        // host whenever it is set.
        if (context is OnListFragmentInteractionListener) {
            mListener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnListFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so the fragment keeps no reference to the detached activity.
        mListener = null
    }

    interface OnListFragmentInteractionListener {
        /**
         * Called with the shown image when its download icon is tapped.
         */
        fun onClickImageCommentDownload(image: Image?)
    }

    companion object {
        @JvmStatic
        fun newInstance(image: Image?) =
            ImageCommentFragment().apply {
                // The image goes in as a Serializable under KEY_FOR_IMAGE, where onCreate reads it
                // back.
                arguments = Bundle().apply {
                    image?.let {
                        putSerializable(Constants.KEY_FOR_IMAGE, it)
                    }
                }
            }
    }
}

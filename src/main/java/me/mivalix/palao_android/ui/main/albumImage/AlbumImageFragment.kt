/*
 * Shows the images of one album in a vertical list and remembers how far the user scrolled. The
 * album and a starting row come from the arguments built by newInstance. onCreate clears the saved
 * scroll position for that album, and onCreateView fetches the images on an IO thread and hands
 * them to setAlbumImages on the main thread. onPause writes the first visible row back to shared
 * preferences. Clicks and favorite updates go through the adapter to the hosting activity, which
 * must implement OnListFragmentInteractionListener.
 */
package me.mivalix.palao_android.ui.main.albumImage

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlin.TypeCastException
import kotlin.jvm.JvmStatic

import me.mivalix.palao_android.Constants
import me.mivalix.palao_android.CustomToast
import me.mivalix.palao_android.R
import me.mivalix.palao_android.application.ApplicationController
import me.mivalix.palao_android.data.Album
import me.mivalix.palao_android.data.Image
import me.mivalix.palao_android.service.PalaoApiService
import me.mivalix.palao_android.ui.main.SettingMainActivityLayout

class AlbumImageFragment : Fragment() {
    private lateinit var mView: View
    private lateinit var mAdapter: AlbumImageRecyclerViewAdapter
    private lateinit var album: Album
    /**
     * Suffix of the per-album scroll-position preference key; set from the album in onCreate.
     */
    private var albumId: Int = 0
    /**
     * Row to scroll to when the list is built: the argument value, replaced by a saved preference
     * value when one exists.
     */
    private var position = 0
    private var listener: OnListFragmentInteractionListener? = null
    private var mImages = ArrayList<Image>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // An album argument is required: newInstance leaves the bundle empty when given null,
            // so onCreate throws for such an instance.
            val temp = it.getSerializable(Constants.KEY_FOR_ALBUM) ?: throw TypeCastException("null cannot be cast to non-null type me.mivalix.palao_android.data.Album")
            album = temp as Album
            albumId = album.id
            position = it.getInt(Constants.KEY_FOR_POSITION)
        }
        // 9999999 marks "no saved scroll position" for this album
        PreferenceManager.getDefaultSharedPreferences(requireContext()).edit().putInt(Constants.KEY_FOR_ALBUM_IMAGE_POSITION_OF_ALBUM_ID_ + albumId.toString(), 9999999).apply()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mView = inflater.inflate(R.layout.fragment_album_image, container, false)
        val context = ApplicationController.applicationContext()
        activity?.let {
            SettingMainActivityLayout(
                it,
                true,
                false,
                true,
                ContextCompat.getColor(context, R.color.palaoWhite),
                0,
                View.GONE,
                "アルバム",
                ContextCompat.getColor(context, R.color.palaoTextBlack),
                View.GONE,
                View.GONE,
                "",
                R.drawable.selector_toolbar_save_button_no,
                View.GONE,
                View.GONE
            ).Switch()
        }
        // The request always starts at offset 0 and asks for up to MAX_LIMIT images; the user id
        // falls back to TEMPORARY_USER_IF_NULL when none is stored.
        val palaoService = PalaoApiService.createService()
        val myUserId = PreferenceManager.getDefaultSharedPreferences(context)
            .getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL) ?: throw NullPointerException()
        // A failure is told in a toast and creates no adapter; completion is ignored.
        palaoService.getAlbumsImage(albumId, myUserId, 0, Constants.MAX_LIMIT)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { setAlbumImages(mView, it.images) },
                { CustomToast.toastShow("通信に失敗しました") },
                {}
            )
        // The view is returned before the images arrive, so the list stays empty until the
        // subscription delivers them.
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Restores the scroll state before attaching the adapter. Example: opened with position 5, the
     * user scrolls so that row 12 is first and onPause saves 12; when the view is built again
     * without a new onCreate, 12 replaces 5 and the list opens at row 12.
     */
    private fun setAlbumImages(view: View, images: ArrayList<Image>) {
        val recyclerView = view.findViewById<RecyclerView>(R.id.albumImageRecyclerView)
        val context = ApplicationController.applicationContext()
        val savedPosition = PreferenceManager.getDefaultSharedPreferences(context).getInt(Constants.KEY_FOR_ALBUM_IMAGE_POSITION_OF_ALBUM_ID_ + albumId.toString(), 9999999)
        if (9999999 != savedPosition) {
            position = savedPosition
        }
        val layoutManager = LinearLayoutManager(context)
        // The scroll is requested on the layout manager before it is attached, so the first layout
        // starts at that row.
        layoutManager.scrollToPosition(position)
        recyclerView.layoutManager = layoutManager
        mAdapter = AlbumImageRecyclerViewAdapter(images, listener)
        recyclerView.adapter = mAdapter
    }

    /**
     * Valid only after the images have loaded, because mAdapter is assigned only in
     * setAlbumImages; position is an adapter row index.
     */
    fun setFavoriteAlbumImage(isFavorite: Boolean, position: Int) {
        mAdapter.setFavoriteAlbumImage(isFavorite, position)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host is stored as the click target handed to the adapter; a host without the
        // interface fails at attach time.
        if (context is OnListFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnListFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Drops the fragment's reference to the activity; an adapter built earlier keeps the
        // listener it was given.
        listener = null
    }

    override fun onPause() {
        super.onPause()

        val context = ApplicationController.applicationContext()

        // Guard for a view without the list; no position is saved in that case.
        if (mView.findViewById<RecyclerView>(R.id.albumImageRecyclerView) == null) {
            return
        }

        val recyclerView = mView.findViewById<RecyclerView>(R.id.albumImageRecyclerView)
        val layoutManager = recyclerView.layoutManager
        if (layoutManager is LinearLayoutManager) {
            // NO_POSITION (-1) is returned when no row is visible, for example before the images
            // load.
            val first = layoutManager.findFirstVisibleItemPosition()
            // Keyed by album.id, the same value as albumId, so setAlbumImages reads back what is
            // written here.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(Constants.KEY_FOR_ALBUM_IMAGE_POSITION_OF_ALBUM_ID_ + album.id.toString(), first).apply()
        }
    }

    /**
     * Implemented by the host activity; each callback gets the tapped image and its row position,
     * both read from the view tags that the adapter sets.
     */
    interface OnListFragmentInteractionListener {
        fun onClickAlbumImageViewListener(image: Image?, position: Int)
        fun onClickAlbumImageFavoriteListener(image: Image?, position: Int)
        fun onClickAlbumImageBalloonListener(image: Image?, position: Int)
        fun onClickAlbumImageDownloadListener(image: Image?, position: Int)
    }

    companion object {
        @JvmStatic
        fun newInstance(album: Album?, position: Int) =
            AlbumImageFragment().apply {
                // The position is stored only together with a non-null album; with a null album
                // the bundle stays empty.
                arguments = Bundle().apply {
                    album?.let {
                        putSerializable(Constants.KEY_FOR_ALBUM, it)
                        putInt(Constants.KEY_FOR_POSITION, position)
                    }
                }
            }
    }
}

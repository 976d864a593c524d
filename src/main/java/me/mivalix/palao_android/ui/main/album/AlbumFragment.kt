/*
 * Shows one album's images in a three-column grid loaded from the API service. The album comes in
 * as a serialized argument from newInstance and is read back in onCreate, which must run before
 * onCreateView because the view code reads album and albumId. onCreateView sets up the host
 * activity's toolbar, starts firstLoadImages and logs an analytics event. firstLoadImages builds
 * the adapter once the first response arrives. loadImages repeats the same request later and only
 * hands the new list to that existing adapter. Image taps travel from the adapter to the host
 * activity through the listener captured in onAttach.
 */
package me.mivalix.palao_android.ui.main.album

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.analytics.FirebaseAnalytics

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import me.mivalix.palao_android.Constants
import me.mivalix.palao_android.CustomToast
import me.mivalix.palao_android.R
import me.mivalix.palao_android.application.ApplicationController
import me.mivalix.palao_android.data.Album
import me.mivalix.palao_android.data.Image
import me.mivalix.palao_android.service.PalaoApiService
import me.mivalix.palao_android.ui.main.SettingMainActivityLayout

/**
 * A fragment showing the images of an album
 */
class AlbumFragment: Fragment() {
    /**
     * Copy of album.id, set in onCreate and sent as the album id in both image requests and the
     * analytics event.
     */
    private var albumId = 0
    lateinit var album: Album
    /**
     * Host activity, set in onAttach and cleared in onDetach. It is handed to the adapter when the
     * grid is first built, and the adapter keeps its own reference from then on.
     */
    private var listener: OnListFragmentInteractionListener? = null
    private var mImages:ArrayList<Image> = arrayListOf()
    lateinit var mView:View
    //region LifeCycle

    companion object {
        @JvmStatic
        fun newInstance(album: Album?) = AlbumFragment().apply {
            // Stored under Constants.KEY_FOR_ALBUM, the same key onCreate reads back; a null album
            // leaves the bundle empty.
            arguments = Bundle().apply {
                if(album != null) {
                    putSerializable(Constants.KEY_FOR_ALBUM, album)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The lateinit album is assigned only here, so this must succeed before onCreateView
            // reads album.commnunity_id for the analytics event.
            album = it.getSerializable(Constants.KEY_FOR_ALBUM) as Album
            albumId = album.id
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_album, container, false)
        val context = ApplicationController.applicationContext()
        activity?.apply {
            SettingMainActivityLayout(
                this,
                true,
                false,
                true,
                ContextCompat.getColor(context, R.color.colorTransparent),
                0,
                8,
                "アルバム",
                ContextCompat.getColor(context, R.color.palaoTextBlack),
                8,
                8,
                "",
                R.drawable.selector_toolbar_save_button_no,
                8,
                0
            ).Switch()
        }
        // The request is asynchronous, so the RecyclerView has no adapter until the response is
        // delivered on the main thread.
        firstLoadImages()
        val firebaseAnalytics =  FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        // Logged on every call of onCreateView, so recreating the view logs the selection again.
        bundle.putInt("album_id",albumId)
        bundle.putInt("community_id",album.commnunity_id)
        firebaseAnalytics.logEvent("album_select", bundle)

        return mView
    }
    //endregion

    private fun setImages(images: ArrayList<Image>){
        val recyclerView = mView.findViewById<RecyclerView>(R.id.imageRecyclerView)
        val context = ApplicationController.applicationContext()

        // Three columns; GridImageDecoration treats adapter positions 0 to 2 as the top row, which
        // holds only for this span count.
        val layoutManager = GridLayoutManager(context,3)
        val itemDecoration = GridImageDecoration(context, R.dimen.image_margin)
        recyclerView.addItemDecoration(itemDecoration)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter =
            ImageRecyclerViewAdapter(
                images,
                album,
                listener
            )
    }

    private fun firstLoadImages(){
        val service = PalaoApiService.createService()
        val prefs = PreferenceManager.getDefaultSharedPreferences(requireContext())
        // Falls back to Constants.TEMPORARY_USER_IF_NULL when no user id is stored; the !! only
        // asserts that the result is non-null.
        val userId = prefs.getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!

        // This is the same request as in loadImages. A failure leaves the grid empty and says so
        // in a toast; completion does nothing.
        service.getAlbumsImage(albumId,userId,0,Constants.MAX_LIMIT)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe (
                {
                    setImages(it.images)
                },
                { throwable ->
                    // 例外発生時
                    CustomToast.toastShow("通信に失敗しました")
                },
                {
                    // 正しく処理完了
                }
            )
    }

    fun loadImages(){
        val service = PalaoApiService.createService()
        val prefs = PreferenceManager.getDefaultSharedPreferences(requireContext())
        val userId = prefs.getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!

        service.getAlbumsImage(albumId,userId,0,Constants.MAX_LIMIT)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe (
                {
                    val recyclerView = mView.findViewById<RecyclerView>(R.id.imageRecyclerView)
                    // If firstLoadImages has not yet installed the adapter, this response is
                    // dropped; otherwise the adapter replaces its whole list.
                    if(recyclerView.adapter is ImageRecyclerViewAdapter){
                       (recyclerView.adapter as ImageRecyclerViewAdapter).load(it.images)
                    }
                },
                { throwable ->
                    // 例外発生時
                    CustomToast.toastShow("通信に失敗しました")
                },
                {
                    // 正しく処理完了
                }
            )

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to any context that does not implement the interface fails at once with the
        // RuntimeException below.
        if (context is OnListFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnListFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    interface OnListFragmentInteractionListener {
        /**
         * album and image are the ones tagged on the tapped cell, and position is its adapter
         * position when it was last bound.
         */
        fun onListImageFragmentInteraction(album: Album?, image: Image?, position: Int)
    }
}

/*
 * Shows one community's notifications as a list. onCreate reads the Community that newInstance
 * placed in the arguments bundle. onCreateView inflates the layout, sets up the host toolbar and
 * requests the notifications for the stored user and that community id on an IO thread. Back on
 * the main thread it shows or hides the empty-state text and installs a
 * NotificationRecyclerViewAdapter. The listener captured in onAttach is handed to that adapter so
 * row clicks reach the hosting activity, and onDetach clears it.
 */
package me.mivalix.palao_android.ui.main.notification

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.analytics.FirebaseAnalytics

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import me.mivalix.palao_android.Constants
import me.mivalix.palao_android.CustomToast
import me.mivalix.palao_android.R
import me.mivalix.palao_android.application.ApplicationController
import me.mivalix.palao_android.data.Community
import me.mivalix.palao_android.data.Notification
import me.mivalix.palao_android.service.PalaoApiService
import me.mivalix.palao_android.ui.main.SettingMainActivityLayout

/**
 * Fragment that lists the notifications of a [Community] and reports clicks to the
 * hosting [NotificationFragment.OnListFragmentInteractionListener].
 */
class NotificationFragment : Fragment() {

    // Activity内にある対応のリスナ
    private var listener: OnListFragmentInteractionListener? = null

    private var columnCount = 1

    /**
     * Filled only when arguments exist; without them mCommunityId stays 0 and that 0 is sent as
     * the community id in the request.
     */
    private lateinit var mCommunity:Community
    private var mCommunityId = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let{
            // Expects the bundle built by newInstance, with a Community stored under
            // KEY_FOR_COMMUNITY.
            mCommunity = it.getSerializable(Constants.KEY_FOR_COMMUNITY) as Community
            mCommunityId = mCommunity.id
        }
    }


    /**
     * Inflates the view, sets up the toolbar and loads the notifications into the list
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.fragment_notification, container, false)
        // The application context, not the fragment's, is used below for colors, preferences, the
        // layout manager and analytics.
        val context = ApplicationController.applicationContext()


        setHasOptionsMenu(false)
        activity?.let {
            // Runs only while the fragment has an activity; the positional arguments go straight
            // to SettingMainActivityLayout, and Switch() applies them.
            SettingMainActivityLayout(
                it, true, false,
                true, ContextCompat.getColor(context, R.color.palaoBackWhite),
                0, 8, "コミュニティのお知らせ",
                ContextCompat.getColor(context,R.color.palaoTextBlack), 8,
                8, "", R.drawable.selector_toolbar_save_button_no
                , 8, 8).Switch()
        }

        val palaoApi = PalaoApiService.createService()
        // If no user id was saved, TEMPORARY_USER_IF_NULL is used instead; the !! relies on that
        // non-null default.
        val userId = PreferenceManager.getDefaultSharedPreferences(context).getString(Constants.KEY_FOR_MY_USER_ID,Constants.TEMPORARY_USER_IF_NULL)!!
        val observable = palaoApi.getNotifications(userId,mCommunityId,0,Constants.MAX_LIMIT)

        val notificationRecyclerView = view.findViewById<RecyclerView>(R.id.notificationRecyclerView)
        notificationRecyclerView.layoutManager = LinearLayoutManager(context)
        // The request runs on the IO scheduler and results are delivered on the main thread
        // because both callbacks touch views. On error only a toast is shown and the list gets no
        // adapter.
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { result ->

                    if(result.notifications.isEmpty()){
                        // An empty result shows the placeholder text, but the adapter is still
                        // installed below, so the list simply renders zero rows.
                        val noNotificationText = view.findViewById<TextView>(R.id.noNotificationText)
                        noNotificationText.visibility = View.VISIBLE}else{
                        val noNotificationText = view.findViewById<TextView>(R.id.noNotificationText)
                        noNotificationText.visibility = View.GONE
                    }
                    // A new adapter is built on each load with the listener held at that moment;
                    // if the fragment was detached by then, the listener is null and row clicks do
                    // nothing.
                    notificationRecyclerView.adapter = NotificationRecyclerViewAdapter(
                        result.notifications,
                        listener
                    )
                },
                { error -> CustomToast.toastShow("通信に失敗しました") },
                { }
            )


        // FireBase
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(context)
        // The "display_view" event carries only the user id, under "user_id", and is logged each
        // time the view is created.
        val bundle = Bundle()
        bundle.putString("user_id",userId)
        mFirebaseAnalytics.logEvent("display_view",bundle)



        return view
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Removes every item from the menu it is given.
        menu.clear()
        return
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement the listener, otherwise attaching fails with a
        // RuntimeException.
        if (context is OnListFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnListFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Adapters built earlier keep the reference they were given.
        listener = null
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    interface OnListFragmentInteractionListener {
        /**
         * Declared nullable, though the adapter always passes the Notification taken from the
         * row's tag.
         */
        fun onClickListNotificationInteraction(item : Notification?)
    }

    // ----------
    // newInstance
    // ----------

    companion object {

        @JvmStatic
        fun newInstance(community:Community) : NotificationFragment {
            val fragment = NotificationFragment()
            // The community travels in the arguments bundle, so onCreate can read it again when
            // the fragment is recreated.
            val bundle = Bundle()
            bundle.putSerializable(Constants.KEY_FOR_COMMUNITY,community)
            fragment.arguments = bundle
            return fragment
        }
    }



}

/*
 * Loads the current user's profile from the API and shows it in an editable form through data
 * binding, using the user ID stored in default shared preferences. The same observable is
 * subscribed twice: once at once and again one second later on the main looper. Each success
 * replaces both mUser and the bound user. Tapping the name, ID or introduction row passes that
 * field's current value to the host through PutUserFragmentListener, which onAttach requires and
 * onDetach clears. The view setup also configures the toolbar, tags the save button and logs a
 * display event to Firebase Analytics.
 */
package me.mivalix.palao_android.ui.main.putUser

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import com.google.firebase.analytics.FirebaseAnalytics
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.EventListener
import me.mivalix.palao_android.Constants
import me.mivalix.palao_android.CustomToast
import me.mivalix.palao_android.R
import me.mivalix.palao_android.application.ApplicationController
import me.mivalix.palao_android.data.User
import me.mivalix.palao_android.databinding.FragmentPutUserBinding
import me.mivalix.palao_android.service.PalaoApiService
import me.mivalix.palao_android.ui.main.SettingMainActivityLayout

/**
 * Silences the compiler warning for the `!==` identity comparisons used in the click listeners
 * below.
 */
@Suppress("DEPRECATED_IDENTITY_EQUALS")
class PutUserFragment : Fragment() {
    /**
     * Set in onAttach and cleared in onDetach; the row listeners call it through safe calls, so
     * taps after detach go nowhere.
     */
    private var mListener: PutUserFragmentListener? = null
    /**
     * Stays null until getUserInfo returns a user, and again after a failed request, whose error
     * handler only shows a toast.
     */
    private var mUser: User? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        //DataBinding
        val binding = FragmentPutUserBinding.inflate(inflater, container, false)
        val view = binding.root

        //Context, Service, UID取得
        val applicationContext = ApplicationController.applicationContext()
        val service = PalaoApiService.createService()
        val preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        // When the key is missing, the fallback constant is returned instead; the same uid feeds
        // both the request and the analytics event.
        val uid = preferences.getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!

        //DataBindingにObservableからUserを代入
        val observable = service.getUserInfo(uid)
        // On failure a toast says so, the form keeps its layout defaults and mUser is unchanged.
        // Completion is ignored.
        observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                mUser = response.user
                // Assigning the binding variable refreshes the form, and mUser gets the same user
                // so the row listeners can hand its fields to the host.
                binding.editUser = response.user
            }, { CustomToast.toastShow("通信に失敗しました") }, {})

        // 1秒後にもう一度ユーザー情報を取得してDataBindingに代入
        val handler = Handler(Looper.getMainLooper())
        // Subscribes to the same observable again 1000 ms later; a success overwrites mUser and
        // the binding once more, and an error is dropped without a toast.
        handler.postDelayed({
            observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    mUser = response.user
                    binding.editUser = response.user
                }, { }, {})
        }, 1000)

        //OptionsMenuを有効化
        setHasOptionsMenu(true)

        //Toolbarを設定
        val activity = activity
        if (activity != null) {
            // Runs only while the fragment has an activity; it passes the profile-editing title
            // and the save-button drawable, and Switch() applies them.
            SettingMainActivityLayout(
                activity,
                true,
                false,
                true,
                ContextCompat.getColor(
                    applicationContext,
                    R.color.palaoWhite
                ),
                0,
                View.GONE,
                "プロフィールを編集",
                ContextCompat.getColor(applicationContext, R.color.palaoTextBlack),

                View.GONE,
                View.GONE,
                "",
                R.drawable.selector_toolbar_save_button,
                View.GONE,
                View.GONE
            ).Switch()
        }

        //ユーザーネームへのリスナー
        val editUserNameLayout = view.findViewById<LinearLayout>(R.id.editUserNameLayout)
        editUserNameLayout.setOnClickListener {
            // Taps before a successful load are ignored; after it, the current name, which may be
            // null, goes to the host.
            if(mUser!== null) {
                mListener?.onClickChangeEditUserName(mUser!!.name)
            }
        }

        //ユーザーIDへのリスナー
        val editUserUidLayout = view.findViewById<LinearLayout>(R.id.editUserUidLayout)
        editUserUidLayout.setOnClickListener {
            if(mUser!== null) {
                mListener?.onClickChangeEditUserId(mUser!!.uid)
            }
        }

        //プロフィール文へのリスナー
        val editUserIntroductionLayout =
            view.findViewById<LinearLayout>(R.id.editUserIntroductionLayout)
        editUserIntroductionLayout.setOnClickListener {
            if(mUser!== null) {
                mListener?.onClickChangeEditUserIntroduction(mUser!!.introduction)
            }
        }

        //ボタンにIDとClass名を設定
        val button = activity?.findViewById<Button>(R.id.toolbarSaveButton)
        if (button != null) {
            val buttonId = button.id
            val buttonClassName = this.javaClass.simpleName
            // The tag is stored with the button's own id as key and this fragment's simple class
            // name as value.
            button.setTag(buttonId, buttonClassName)
        }

        //Firebase Analytics
        FirebaseAnalytics.getInstance(applicationContext).logEvent("display_view", Bundle().apply {
            putString("user_id", uid)
        })

        return view
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws when the host does not implement the listener, so the fragment never runs without
        // a receiver for its callbacks.
        if (context is PutUserFragmentListener) {
            mListener = context
        } else {
            throw RuntimeException("$context must implement EditTextEventListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        mListener = null
    }

    interface PutUserFragmentListener : EventListener {
        fun onClickChangeEditUserName(name: String?)
        fun onClickChangeEditUserId(uid: String?)
        fun onClickChangeEditUserIntroduction(introduction: String?)
    }
}

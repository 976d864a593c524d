/*
 * Shows a list of users in a RecyclerView, each row inflated from mLayoutId and bound by setting
 * mVariableId to its User, with a row tap passed to mOnClickUser. The two secondary constructors
 * choose the followed or follower row layout, binding variable and listener method by the
 * listener's type.
 */
package me.mivalix.palao_android.ui.main.userFollow

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

import me.mivalix.palao_android.BR
import me.mivalix.palao_android.R
import me.mivalix.palao_android.data.User

/**
 * フォロー中、フォロワーのユーザー一覧のrecyclerviewのアダプター
 *
 * @property mValues ユーザーのリスト
 * @property mLayoutId 行のレイアウト
 * @property mVariableId 行のデータバインディング変数
 * @property mOnClickUser 行のクリック時の処理
 */
class UserFollowedRecyclerViewAdapter(
    private val mValues: List<User>,
    private val mLayoutId: Int,
    private val mVariableId: Int,
    private val mOnClickUser: (User) -> Unit
) : RecyclerView.Adapter<UserFollowedRecyclerViewAdapter.ViewHolder>() {

    // 10: データバインディングのfollowedUser変数
    constructor(values: List<User>, listener: UserFollowedFragment.OnListFragmentInteractionListener?) :
            this(values, R.layout.followed_user, BR.followedUser, { user -> listener?.onClickFollowedUser(user) })

    // 31: データバインディングのfollowerUser変数
    constructor(values: List<User>, listener: UserFollowerFragment.OnListFragmentInteractionListener?) :
            this(values, R.layout.follower_user, BR.followerUser, { user -> listener?.onClickFollowerUser(user) })

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView adds the row itself.
        val view = LayoutInflater.from(parent.context)
                .inflate(mLayoutId, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mValues[position]
        // executePendingBindings applies the new user now, so a recycled row does not show the
        // previous user until the next frame.
        holder.mBinding.setVariable(mVariableId, item)
        holder.mBinding.executePendingBindings()
        // Set again on each bind so a recycled row reports the user now at its position.
        holder.mView.setOnClickListener {
            mOnClickUser(item)
        }
    }

    override fun getItemCount(): Int = mValues.size

    inner class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        /**
         * bind returns null unless the row layout is a data-binding layout, and !! then throws.
         */
        val mBinding: ViewDataBinding = DataBindingUtil.bind(mView)!!
    }
}

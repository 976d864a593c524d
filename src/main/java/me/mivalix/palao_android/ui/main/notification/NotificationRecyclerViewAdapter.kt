/*
 * Binds each Notification in the given list to an inflated notification row through data binding
 * and forwards row clicks to the fragment's listener. All rows share one click listener.
 * onBindViewHolder stores each row's Notification in its view tag so that shared listener can tell
 * which item was tapped.
 */
package me.mivalix.palao_android.ui.main.notification

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

import me.mivalix.palao_android.BR
import me.mivalix.palao_android.R
import me.mivalix.palao_android.data.Notification

/**
 * [RecyclerView.Adapter] that can display a [Notification]
 */
class NotificationRecyclerViewAdapter(
    private val mValues: ArrayList<Notification>,
    private val mListener: NotificationFragment.OnListFragmentInteractionListener?
) : RecyclerView.Adapter<NotificationRecyclerViewAdapter.ViewHolder>() {

    /**
     * One instance is reused for every row instead of being created on each bind.
     */
    private val mOnClickListener: View.OnClickListener

    init {

        mOnClickListener = View.OnClickListener {
            // onBindViewHolder sets the tag before attaching this listener, so the cast sees the
            // Notification bound to that row.
            val item = it.tag as Notification
            // Notify the active callbacks interface (the activity, if the fragment is attached to
            // one) that an item has been selected.
            mListener?.onClickListNotificationInteraction(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.notification, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mValues[position]
        // インフレーション/バインディング/ホルダー/更新の流れ
        holder.mBinding.setVariable(BR.notification,item)
        // Applies the binding immediately so a recycled row shows the new item now rather than on
        // a later frame.
        holder.mBinding.executePendingBindings()

        // onClick
        with(holder.mView) {
            tag = item
            setOnClickListener(mOnClickListener)
        }
    }

    override fun getItemCount(): Int = mValues.size

    inner class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        /**
         * The !! requires the notification layout to be a data binding layout; otherwise creating
         * the holder throws.
         */
        val mBinding = DataBindingUtil.bind<ViewDataBinding>(mView)!!
    }
}

/*
 * Adapter for a single RecyclerView that lists communities, then users, with headers and a
 * separator in between. getItemCount and getItemViewType agree on one fixed row layout: a header,
 * the communities, a line, a second header, then the users. The header and the line are dropped
 * when either list is empty. onBindViewHolder reverses that layout to index back into the lists.
 * It fills only community and user rows through data binding. It stores the bound item in the row
 * view's tag, so the shared click listeners can read it back and pass it to the fragment's
 * listener.
 */
package me.mivalix.palao_android.ui.main.searchCommunity2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import me.mivalix.palao_android.BR
import me.mivalix.palao_android.R
import me.mivalix.palao_android.data.Community
import me.mivalix.palao_android.data.User

class SearchCommunity2RecyclerViewAdapter(
    private val mCommunities: List<Community>,
    private val mUsers: List<User>,
    private val mListener: SearchCommunity2Fragment.OnListFragmentInteractionListener?
)
    : RecyclerView.Adapter<SearchCommunity2RecyclerViewAdapter.ViewHolder>() {

    /**
     * These listeners are created once and shared by every row. They read the clicked item from
     * the view tag, so a row must be bound before it can be clicked.
     */
    private val mOnClickCommunityListener: View.OnClickListener
    private val mOnClickUserListener: View.OnClickListener

    init {
        mOnClickCommunityListener = View.OnClickListener { v ->
            val item = v.tag as Community
            mListener?.onClickCommunitySearchCommunity2FragmentInteraction(item)
        }
        mOnClickUserListener = View.OnClickListener { v ->
            val item = v.tag as User
            // For a user row, only the user's id is passed on, not the whole object.
            mListener?.onClickUserSearchCommunity2FragmentInteraction(item.id)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Take 2 communities and 3 users: position 0 is SENTENCE1, 1 to 2 are COMMUNITY, 3 is
        // LINE, 4 is SENTENCE2 and 5 to 7 are USER. With no communities, position 0 is SENTENCE2
        // and every later position is USER.
        when {
            position == 0 && mCommunities.isNotEmpty() -> return VIEW_TYPE_SENTENCE1
            position == 0 && mUsers.isNotEmpty() -> return VIEW_TYPE_SENTENCE2
            mCommunities.isNotEmpty() && position <= mCommunities.size -> return VIEW_TYPE_COMMUNITY
            mCommunities.isNotEmpty() && mUsers.isNotEmpty() && position == mCommunities.size + 1 -> return VIEW_TYPE_LINE
            mCommunities.isNotEmpty() && mUsers.isNotEmpty() && position == mCommunities.size + 2 -> return VIEW_TYPE_SENTENCE2
            mUsers.isNotEmpty() -> return VIEW_TYPE_USER
        }
        // END is reached only when both lists are empty. In that case getItemCount is 0, so no row
        // asks for it.
        return VIEW_TYPE_END
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when (viewType) {
            VIEW_TYPE_END -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.line_of_search_community2, parent, false)
                ViewHolder(view)
            }
            VIEW_TYPE_SENTENCE1 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.sentence1_of_search_community2, parent, false)
                ViewHolder(view)
            }
            VIEW_TYPE_SENTENCE2 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.sentence2_of_search_community2, parent, false)
                ViewHolder(view)
            }
            VIEW_TYPE_USER -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.user_of_search_community2, parent, false)
                ViewHolder(view)
            }
            VIEW_TYPE_COMMUNITY -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.community_of_search_community2, parent, false)
                ViewHolder(view)
            }
            else -> {
                // VIEW_TYPE_LINE has no branch of its own and lands here. END and LINE therefore
                // inflate the same line layout.
                val view = LayoutInflater.from(parent.context).inflate(R.layout.line_of_search_community2, parent, false)
                ViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (holder.itemViewType) {
            VIEW_TYPE_USER -> {
                // users follow the header, the communities, the line and the second header
                val item = when {
                    // With no communities, only the header sits before the users, so position 1
                    // maps to user 0. Otherwise, with 2 communities, position 5 minus 2 minus 3
                    // gives user 0.
                    mCommunities.isEmpty() -> mUsers[position - 1]
                    else -> mUsers[position - mCommunities.size - 3]
                }
                // binding variable id of the user
                holder.mBinding.setVariable(BR.userOfSearchCommunity2, item)
                holder.mBinding.executePendingBindings()
                with(holder.mView) {
                    tag = item
                    setOnClickListener(mOnClickUserListener)
                }
            }
            VIEW_TYPE_COMMUNITY -> {
                // Position 0 is always the header whenever communities exist, so communities start
                // at position 1.
                val item = mCommunities[position - 1]
                // binding variable id of the community
                holder.mBinding.setVariable(BR.communityOfSearchCommunity2, item)
                holder.mBinding.executePendingBindings()
                with(holder.mView) {
                    tag = item
                    setOnClickListener(mOnClickCommunityListener)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return when {
            mCommunities.isEmpty() && mUsers.isEmpty() -> 0
            // Take 4 communities and no users: there is one header plus 4 rows, so the count is 5.
            // When both lists are non-empty, the header, line and second header add 3.
            mCommunities.isNotEmpty() && mUsers.isEmpty() -> mCommunities.size + 1
            mCommunities.isEmpty() && mUsers.isNotEmpty() -> mUsers.size + 1
            else -> mCommunities.size + mUsers.size + 3
        }
    }

    inner class ViewHolder(
        val mView: View
    ): RecyclerView.ViewHolder(mView) {

        /**
         * Each inflated layout must be a data binding layout. If it is not, bind returns null and
         * the !! throws while the holder is being created.
         */
        val mBinding: ViewDataBinding = DataBindingUtil.bind(mView)!!
    }

    companion object {

        private const val VIEW_TYPE_COMMUNITY = 0
        private const val VIEW_TYPE_USER = 1
        private const val VIEW_TYPE_SENTENCE1 = 2
        private const val VIEW_TYPE_SENTENCE2 = 3
        private const val VIEW_TYPE_LINE = 4
        private const val VIEW_TYPE_END = 5
    }
}

/*
 * Maps a flat list of Community rows onto three row kinds for a RecyclerView: section headers,
 * community cells and an add cell. Header and add positions are derived from the first entry of
 * the sizes list, both in init and in loadCommunities. getItemViewType uses those positions to
 * pick a layout. Every row binds the Community at the same index, and clicks reach the optional
 * listener through the view tag.
 */
package me.mivalix.palao_android.ui.main.community

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

import me.mivalix.palao_android.BR
import me.mivalix.palao_android.R
import me.mivalix.palao_android.data.Community

class CommunityRecyclerViewAdapter (
    private var mValues: List<Community> ,
    private var mCommunitiesSizes: List<Int>,
    private val mListener: CommunityFragment.OnListFragmentInteractionListener?):
        RecyclerView.Adapter<CommunityRecyclerViewAdapter.ViewHolder>() {

    private  var addItemPosition: Int
    private  var sectionPosition1: Int
    private  var sectionPosition2: Int

    private val mOnClickListener: View.OnClickListener

    private val mOnLongClickListener :View.OnLongClickListener

    /**
     * Both listeners are built once and shared by all rows; the clicked Community is read back
     * from the tag that onBindViewHolder sets.
     */
    init {
        mOnClickListener = View.OnClickListener { v ->
            val item = v.tag as Community
            mListener?.onClickListCommunity(item)
        }

        mOnLongClickListener = View.OnLongClickListener { v ->
            val item = v.tag as Community
            mListener?.onLongClickListCommunity(item)
            true
        }

        // Needs at least one entry in mCommunitiesSizes. With a first size of 3, headers sit at 0
        // and 5, items at 1 to 3, and the add cell at 4.
        addItemPosition = mCommunitiesSizes[0] + 1

        sectionPosition1 = 0
        sectionPosition2 = mCommunitiesSizes[0] + 2
    }

    /**
     * In that example, position 4 returns 2, positions 0 and 5 return 1, and all others return 0;
     * the add check runs first.
     */
    override fun getItemViewType(position: Int): Int {

        if(position == addItemPosition){
            return 2
        }else if(position == sectionPosition1 || position == sectionPosition2){
            return 1
        }else {
            return 0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val view:View

        if(viewType == 0){
            view = LayoutInflater.from(parent.context)
                .inflate(R.layout.community, parent, false)
        }else if(viewType == 1){
            view = LayoutInflater.from(parent.context)
                .inflate(R.layout.community_section, parent, false)
        }else{
            view = LayoutInflater.from(parent.context)
                .inflate(R.layout.community_add, parent, false)
        }

        return ViewHolder(view)
    }

    /**
     * mValues is indexed by adapter position, so it must also hold an entry for each header and
     * the add cell. Headers get no listeners, and the add cell gets a click but no long click.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val item = mValues[position]

        when (holder.itemViewType) {
            0 ->{
                holder.mBinding.setVariable(BR.community, item)
                holder.mBinding.executePendingBindings()

                with(holder.mView) {

                    tag = item
                    setOnClickListener(mOnClickListener)
                    setOnLongClickListener(mOnLongClickListener)
                }
            }
            1 -> {
                holder.mBinding.setVariable(BR.community, item)
                holder.mBinding.executePendingBindings()
            }
            2 ->{
                with(holder.mView) {
                    tag = item
                    setOnClickListener(mOnClickListener)
                }
            }
        }
    }

    override fun getItemCount(): Int =  mValues.size

    /**
     * Recomputes the same positions as init before notifying, so the view types follow the new
     * sizes.
     */
    fun loadCommunities(communities: List<Community>, communitiesSizes: List<Int>) {

        this.mValues = communities
        mCommunitiesSizes = communitiesSizes
        addItemPosition = mCommunitiesSizes[0] + 1
        sectionPosition1 = 0
        sectionPosition2 = mCommunitiesSizes[0] + 2
        notifyDataSetChanged()
    }

    inner class ViewHolder(val mView:View): RecyclerView.ViewHolder(mView) {

        val mBinding =
            DataBindingUtil.bind<ViewDataBinding>(mView)!!
    }

}

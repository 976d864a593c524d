package me.mivalix.palao_android.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base type for R.layout.sentence1_of_search_community2, a fixed heading with no variables.
 */
public abstract class Sentence1OfSearchCommunity2Binding extends ViewDataBinding {

    protected Sentence1OfSearchCommunity2Binding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}

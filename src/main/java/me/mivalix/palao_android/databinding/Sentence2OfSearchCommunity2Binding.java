package me.mivalix.palao_android.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base type for R.layout.sentence2_of_search_community2, a fixed heading with no variables.
 */
public abstract class Sentence2OfSearchCommunity2Binding extends ViewDataBinding {

    protected Sentence2OfSearchCommunity2Binding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}

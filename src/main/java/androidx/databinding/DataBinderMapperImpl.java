package androidx.databinding;

/**
 * Written by the data binding compiler into the app (databinding-runtime does not ship it);
 * DataBindingUtil creates it by name and asks it for the app's binding classes.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new me.mivalix.palao_android.DataBinderMapperImpl());
    }
}

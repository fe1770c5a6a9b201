package androidx.databinding;

/**
 * The mapper {@link DataBindingUtil} creates by this name: it merges the app's binding mappers
 * (and, through their dependencies, those of the libraries).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.taldavo.android.member.DataBinderMapperImpl());
    }
}

package androidx.databinding;

/** The per-app mapper that DataBindingUtil loads by name: hands on to the app's own mapper. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.drabelio.DataBinderMapperImpl());
  }
}

/*
 * The merged mapper looks up binding classes in each mapper added to it, and the constructor adds
 * the app module's mapper.
 */
package androidx.databinding;

/**
 * What the data-binding compiler would generate into the app: DataBindingUtil instantiates this
 * class, and it lists the app's mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.brivetor.pro.app.DataBinderMapperImpl());
    }
}

package pass.uniform.custom.widget.pickview.contrarywind.interfaces;

/**
 * A picker row that names itself.
 */
public interface IPickerViewData {
    String getPickerViewText();
}

package service.extension.web.data.model;

import com.alvobex.passport.data.model.ParentBean;

/**
 * The stored user's parent, as the passport's ParentBean has it.
 */
public class CutStudentParentEntity extends ParentBean {
}

package service.extension.web.data.model;

import com.alvobex.passport.data.model.StudentsBean;

/**
 * The stored user's students, one each, as the passport's StudentsBean has it.
 */
public class CutStudentListEntity extends StudentsBean {
}

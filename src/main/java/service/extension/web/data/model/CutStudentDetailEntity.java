package service.extension.web.data.model;

import com.alvobex.passport.data.model.StudentsBean;

/**
 * The stored user's current student, as the passport's StudentsBean has it.
 */
public class CutStudentDetailEntity extends StudentsBean {
}

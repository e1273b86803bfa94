/*
 * Serializable bundle of a parent record, one student's detail and a list of students, read and
 * written through plain accessors with no validation.
 */
package component.toolkit.bean;

import java.io.Serializable;
import java.util.List;

import service.extension.web.data.model.CutStudentDetailEntity;
import service.extension.web.data.model.CutStudentListEntity;
import service.extension.web.data.model.CutStudentParentEntity;

public class CutStudentEntity implements Serializable{
    /**
     * Serializing this object also needs each non-null field's type to be Serializable, otherwise
     * Java throws NotSerializableException.
     */
    private CutStudentParentEntity parent;
    private CutStudentDetailEntity student;
    /**
     * The list reference is stored and returned as given, so the caller and this object share one
     * list.
     */
    private List<CutStudentListEntity> students;

    public CutStudentParentEntity getParent() {
        return parent;
    }

    public CutStudentDetailEntity getStudent() {
        return student;
    }

    public List<CutStudentListEntity> getStudents() {
        return students;
    }

    public void setParent(CutStudentParentEntity parent) {
        this.parent = parent;
    }

    public void setStudent(CutStudentDetailEntity student) {
        this.student = student;
    }

    public void setStudents(List<CutStudentListEntity> students) {
        this.students = students;
    }
}

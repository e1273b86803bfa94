/*
 * Holds the signed-in user's data as a parent, one student detail and a list of students. Its bean
 * getters and setters let fastjson build it from the stored user JSON and write it back, keyed by
 * the property names parent, student and students.
 */
package service.extension.web.data.model;

import java.io.Serializable;
import java.util.List;

/**
 * 登陆用户实体
 */

public class CutStudentEntity implements Serializable {
    private CutStudentParentEntity parent;
    private CutStudentDetailEntity student;

    public List<CutStudentListEntity> getStudents() {
        return students;
    }

    public void setStudents(List<CutStudentListEntity> students) {
        this.students = students;
    }

    private List<CutStudentListEntity> students;

    public CutStudentParentEntity getParent() {
        return parent;
    }

    public CutStudentDetailEntity getStudent() {
        return student;
    }

    public void setParent(CutStudentParentEntity parent) {
        this.parent = parent;
    }

    public void setStudent(CutStudentDetailEntity student) {
        this.student = student;
    }
}

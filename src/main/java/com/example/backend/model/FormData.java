/*
 * Wraps a single nested FormDataBean under form_data, which in turn carries one string value; both
 * are plain holders with no checks, so either may be null.
 */
package com.example.backend.model;

public class FormData {
    private FormDataBean form_data;

    public FormDataBean getForm_data() {
        return form_data;
    }

    public void setForm_data(FormDataBean form_data) {
        this.form_data = form_data;
    }

    public static class FormDataBean {
        private String section_1_switch_2;

        public String getSection_1_switch_2() {
            return section_1_switch_2;
        }

        public void setSection_1_switch_2(String section_1_switch_2) {
            this.section_1_switch_2 = section_1_switch_2;
        }
    }
}

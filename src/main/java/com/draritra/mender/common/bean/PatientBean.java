package com.draritra.mender.common.bean;

import java.io.Serializable;

/**
 * A patient record; held by LoginDataUtil, nothing fills it in this app.
 */
public class PatientBean implements Serializable {
}

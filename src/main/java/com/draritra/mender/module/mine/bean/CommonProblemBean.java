package com.draritra.mender.module.mine.bean;

import java.io.Serializable;

/**
 * A frequently asked question; answer is the URL of its page.
 */
public class CommonProblemBean implements Serializable {
	private String question;
	/**
	 * This holds a URL, not answer text. The list shows only the question.
	 */
	private String answer;

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}
}

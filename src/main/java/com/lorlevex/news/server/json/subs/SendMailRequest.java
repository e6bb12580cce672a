/*
 * Request body for sending a templated mail. The constructor wraps one recipient and a
 * verification link into a single personalization, then adds the sender, tags, subject and
 * template ID, so Gson writes the structure shown in the sample JSON.
 */
package com.lorlevex.news.server.json.subs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SendMailRequest {

	// {"personalizations":[{"recipient":"...","attributes":{"VERIFICATIONLINK":"Test1"}}],"from":{"fromEmail":"...","fromName":"verify account"},"tags":"transactional","subject":"Reset Password","templateId":54}

	@SerializedName("personalizations")
	@Expose
	public List<Personalization> personalizations = new ArrayList<>();

	@SerializedName("from")
	@Expose
	public FromObject from;

	@SerializedName("tags")
	@Expose
	public String tags;

	@SerializedName("subject")
	@Expose
	public String subject;

	@SerializedName("firstname")
	@Expose
	public String firstName;

	@SerializedName("lastname")
	@Expose
	public String lastName;

	@SerializedName("templateId")
	@Expose
	public int templateId;

	@Override
	public String toString() {
		return "SendMailRequest{" +
				"personalizations=" + personalizations +
				", from=" + from +
				", tags='" + tags + '\'' +
				", subject='" + subject + '\'' +
				", firstName='" + firstName + '\'' +
				", lastName='" + lastName + '\'' +
				", templateId=" + templateId +
				'}';
	}

	/**
	 * Has no toString of its own, so the outer toString prints this object by its default identity
	 * string, not by its fields.
	 */
	static class FromObject {
		@SerializedName("fromEmail")
		@Expose
		public String fromEmail;

		@SerializedName("fromName")
		@Expose
		public String fromName;

		public FromObject(String fromEmail, String fromName) {
			this.fromEmail = fromEmail;
			this.fromName = fromName;
		}
	}

	static class Personalization {
		@SerializedName("recipient")
		@Expose
		public String recipient;

		@SerializedName("attributes")
		@Expose
		public Map<String, String> attributes;

		public Personalization(String recipient, Map<String, String> attributes) {
			this.recipient = recipient;
			this.attributes = attributes;
		}
	}

	/**
	 * personalizations is initialized at its declaration, which runs before this body, so the add
	 * below has a list to go into. firstName and lastName are not set here and stay null unless
	 * assigned afterwards.
	 */
	public SendMailRequest(String email, String verificationLink, String fromEmail, String fromName, String tags, String subject, int templateId) {
		Map<String, String> atts = new HashMap<>();
		// The link goes in under the fixed key VERIFICATIONLINK, the only attribute this recipient
		// gets.
		atts.put("VERIFICATIONLINK", verificationLink);
		this.personalizations.add(new Personalization(email, atts));
		this.from = new FromObject(fromEmail, fromName);
		this.tags = tags;
		this.subject = subject;
		this.templateId = templateId;
	}
}

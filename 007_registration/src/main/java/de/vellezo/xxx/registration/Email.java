/*
 * Its property names (emailAdresse, titel, text) match de.vellezo.xxx.mail.Email field for field.
 * Renaming one here would make the JSON stop matching what the mail service reads.
 */
package de.vellezo.xxx.registration;

/**
 * Die E-Mail, wie sie der mail-service entgegennimmt.
 */
public class Email {

  private String emailAdresse;
  private String titel;
  private String text;

  public String getEmailAdresse() {
    return emailAdresse;
  }

  public void setEmailAdresse(String emailAdresse) {
    this.emailAdresse = emailAdresse;
  }

  public String getTitel() {
    return titel;
  }

  public void setTitel(String titel) {
    this.titel = titel;
  }

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }
}

/*
 * Enum of three outcomes, each carrying a message and two ContactEntity lists that callers set and
 * read through setters.
 */
package unnamed;

import com.prirara.msg.db.entity.ContactEntity;

import java.util.ArrayList;
import java.util.List;

public enum ContactsLookupState {
  GET_MOBILE_NONE_PHONES,

  GET_MOBILE_SUCCESS,

  GET_MOBILE_FAIL;

  private String message;

  /**
   * Enum constants are single shared instances, so values set on one persist and are seen by every
   * user of that constant until overwritten; lists start empty and the message starts null.
   */
  private List<ContactEntity> contacts = new ArrayList<>();

  private List<ContactEntity> matchedContacts = new ArrayList<>();

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public List<ContactEntity> getContacts() {
    return contacts;
  }

  public void setContacts(List<ContactEntity> contacts) {
    this.contacts = contacts;
  }

  public List<ContactEntity> getMatchedContacts() {
    return matchedContacts;
  }

  public void setMatchedContacts(List<ContactEntity> matchedContacts) {
    this.matchedContacts = matchedContacts;
  }
}

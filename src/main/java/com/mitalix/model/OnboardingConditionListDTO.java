/*
 * Describes one selectable onboarding condition: flags, id, code, names, link and messages, held
 * in fields reached through getters and setters with no other logic.
 */
package com.mitalix.model;

public class OnboardingConditionListDTO {

     /**
      * active and display are Boolean wrappers, so each can be null as well as true or false; code
      * that tests them directly in a condition must guard against null to avoid an unboxing
      * NullPointerException.
      */
     private Boolean active;
     private Boolean display;
     /**
      * The id is a primitive long and reads 0 when never set.
      */
     private long id;
     private String informationLink;
     private String diseaseCode;
     /**
      * Synonyms are held as a single string rather than a list, and this class does not split it
      * into separate terms.
      */
     private String synonyms;
     private String organType;
     private String name;
     private String selectedCondition;
     private String thanksMessage;
     /**
      * This primitive boolean defaults to false, and its getter is isOnBoardingQuestion, following
      * bean naming for primitive booleans.
      */
     private boolean onBoardingQuestion;

     public Boolean getActive() {
          return active;
     }

     public void setActive(Boolean active) {
          this.active = active;
     }

     public Boolean getDisplay() {
          return display;
     }

     public void setDisplay(Boolean display) {
          this.display = display;
     }

     public long getId() {
          return id;
     }

     public void setId(long id) {
          this.id = id;
     }

     public String getInformationLink() {
          return informationLink;
     }

     public void setInformationLink(String informationLink) {
          this.informationLink = informationLink;
     }

     public String getDiseaseCode() {
          return diseaseCode;
     }

     public void setDiseaseCode(String diseaseCode) {
          this.diseaseCode = diseaseCode;
     }

     public String getSynonyms() {
          return synonyms;
     }

     public void setSynonyms(String synonyms) {
          this.synonyms = synonyms;
     }

     public String getOrganType() {
          return organType;
     }

     public void setOrganType(String organType) {
          this.organType = organType;
     }

     public String getName() {
          return name;
     }

     public void setName(String name) {
          this.name = name;
     }

     public String getSelectedCondition() {
          return selectedCondition;
     }

     public void setSelectedCondition(String selectedCondition) {
          this.selectedCondition = selectedCondition;
     }

     public String getThanksMessage() {
          return thanksMessage;
     }

     public void setThanksMessage(String thanksMessage) {
          this.thanksMessage = thanksMessage;
     }

     public boolean isOnBoardingQuestion() {
          return onBoardingQuestion;
     }

     public void setOnBoardingQuestion(boolean onBoardingQuestion) {
          this.onBoardingQuestion = onBoardingQuestion;
     }
}

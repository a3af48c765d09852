/*
 * Converts response body strings into entity objects. Most methods hand the string and a target
 * class to a new Gson instance. A few read one field with org.json and return it as a String, or
 * null when it cannot be read. The methods share no state and can be called in any order. Gson
 * returns null for null or empty input and throws an unchecked JsonSyntaxException on malformed
 * JSON, which these methods let propagate.
 */
package com.ww.wwhttputils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ww.entity.AnswerDetail;
import com.ww.entity.AnswerInfo;
import com.ww.entity.AnswerList;
import com.ww.entity.Consultation;
import com.ww.entity.EventDetail;
import com.ww.entity.EventList;
import com.ww.entity.EventRecommends;
import com.ww.entity.FavoriteAnswers;
import com.ww.entity.FavoriteQuestions;
import com.ww.entity.IndexIndex;
import com.ww.entity.KnowledgeEvent;
import com.ww.entity.KnowledgeList;
import com.ww.entity.NewsDetail;
import com.ww.entity.QAList;
import com.ww.entity.QuestionAnswerDetail;
import com.ww.entity.QuestionSearch;
import com.ww.entity.STS;
import com.ww.entity.SessionSignIn;
import com.ww.entity.TaskCheckContractCount;
import com.ww.entity.TaskSellRecords;
import com.ww.entity.UserGetInfo;
import com.ww.entity.UserInfo;
import com.ww.entity.UserWithdrawAccountList;
import com.ww.entity.configIndex;
import com.ww.entity.messageList;
import com.ww.entity.questionAnswers;
import com.ww.entity.questionDetail;
import com.ww.entity.questionList;
import com.ww.entity.rewardSummary;
import com.ww.entity.taskDetail;
import com.ww.entity.taskFaq;
import com.ww.entity.taskList;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class WWJsonUtils {
	public static AnswerInfo getAnswerInfo(String json) {
		// A new Gson is built on every call throughout. Fields are matched by name against
		// AnswerInfo, and JSON keys with no matching field are ignored.
		Gson gson = new Gson();
		return gson.fromJson(json, AnswerInfo.class);

	}

	public static AnswerDetail getAnswerDetail(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, AnswerDetail.class);
	}

	public static NewsDetail getNewsDetail(String json) {
		Gson gson = new Gson();
		// For a non-generic class, the TypeToken gives the same Type as NewsDetail.class, so this
		// behaves like the class-based methods.
		Type type = new TypeToken<NewsDetail>() {
		}.getType();
		return gson.fromJson(json, type);
	}

	public static AnswerList getAnswerList(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, AnswerList.class);
	}

	public static QAList getQAList(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, QAList.class);
	}

	public static KnowledgeList getKnowledgeList(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, KnowledgeList.class);
	}

	public static ArrayList<KnowledgeEvent> getKnowledgeEventList(String json) {
		Gson gson = new Gson();
		// The anonymous TypeToken subclass keeps the KnowledgeEvent element type that erasure
		// would drop. Given ArrayList.class alone, Gson would fill the list with generic maps
		// instead of KnowledgeEvent objects.
		Type type = new TypeToken<ArrayList<KnowledgeEvent>>() {
		}.getType();
		return gson.fromJson(json, type);
	}

	/**
	 * Expects a top-level JSON object. If the text is not one, or has no "id" key, the
	 * JSONException is printed and null is returned. getString also turns a numeric id such as 42
	 * into "42".
	 */
	public static String getIDJsonUtil(String json) {
		String id = null;
		try {
			JSONObject jsonObj = new JSONObject(json);
			id = jsonObj.getString("id");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return id;
	}

	public static configIndex configIndexJsonUtil(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, configIndex.class);
	}

	public static EventRecommends eventRecommendsJsonUtil(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, EventRecommends.class);
	}

	public static IndexIndex IndexIndexJsonUtil(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, IndexIndex.class);
	}

	public static messageList messageListJsonUtil(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, messageList.class);
	}

	public static QuestionSearch questionSearchJsonUtil(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, QuestionSearch.class);
	}

	/**
	 * Same pattern as getIDJsonUtil, but for the "qid" key.
	 */
	public static String questionAddJsonUtil(String json) {
		String qid = null;
		try {
			JSONObject jsonObj = new JSONObject(json);
			qid = jsonObj.getString("qid");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return qid;
	}

	public static questionDetail questionDetailJsonUtil(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, questionDetail.class);
	}

	public static questionList questionListJsonUtil(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, questionList.class);
	}

	public static questionAnswers questionAnswersJsonUtil(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, questionAnswers.class);
	}

	public static QuestionAnswerDetail questionAnswerDetailJsonUtil(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, QuestionAnswerDetail.class);
	}

	public static SessionSignIn SessionSignInJsonUtil(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, SessionSignIn.class);
	}

	public static STS STSJsonUtil(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, STS.class);
	}

	public static EventList eventListJsonUtil(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, EventList.class);
	}

	public static EventDetail eventDetailJsonUtil(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, EventDetail.class);
	}

	public static taskList taskListJsonUtil(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, taskList.class);
	}

	public static taskDetail taskDetailJsonUtil(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, taskDetail.class);
	}

	/**
	 * Reads the "text" key; getCaptchaJsonUtil below does exactly the same.
	 */
	public static String taskDownloadJsonUtil(String json) {
		String text = null;
		try {
			JSONObject jsonObj = new JSONObject(json);
			text = jsonObj.getString("text");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return text;
	}

	public static Consultation consultationJsonUtil(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, Consultation.class);
	}

	public static TaskSellRecords taskSellRecordsJsonUtil(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, TaskSellRecords.class);
	}

	public static taskFaq taskFaqJsonUtil(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, taskFaq.class);
	}

	/**
	 * Reads "address_id"; returns null when the key is absent or the text is not a JSON object.
	 */
	public static String getAddressId(String json) {
		String address_id = null;
		try {
			JSONObject jsonObj = new JSONObject(json);
			address_id = jsonObj.getString("address_id");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return address_id;
	}

	public static UserGetInfo UserGetInfoJsonUtil(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, UserGetInfo.class);
	}

	public static TaskCheckContractCount TaskCheckContractCountJsonUtil(
			String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, TaskCheckContractCount.class);
	}

	public static String getCaptchaJsonUtil(String json) {
		String text = null;
		try {
			JSONObject jsonObj = new JSONObject(json);
			text = jsonObj.getString("text");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return text;
	}

	/**
	 * getTokenJsonUtil and UserInfoJsonUtil both parse into UserInfo, so the token response is
	 * mapped onto the same fields.
	 */
	public static UserInfo getTokenJsonUtil(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, UserInfo.class);
	}

	public static UserInfo UserInfoJsonUtil(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, UserInfo.class);
	}

	/**
	 * Parses into taskFaq, the same class that taskFaqJsonUtil uses.
	 */
	public static taskFaq userIssuedTasksJsonUtil(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, taskFaq.class);
	}

	public static rewardSummary rewardSummaryJsonUtil(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, rewardSummary.class);
	}

	public static UserWithdrawAccountList userWithdrawAccountListJsonUtil(
			String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, UserWithdrawAccountList.class);
	}

	/**
	 * userQuestionsJsonUtil and userFavoriteQuestionsJsonUtil both map into FavoriteQuestions,
	 * just as the two answer methods both map into FavoriteAnswers.
	 */
	public static FavoriteQuestions userQuestionsJsonUtil(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, FavoriteQuestions.class);
	}

	public static FavoriteAnswers userAnswersJsonUtil(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, FavoriteAnswers.class);
	}

	public static FavoriteQuestions userFavoriteQuestionsJsonUtil(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, FavoriteQuestions.class);
	}

	public static FavoriteAnswers userFavoriteAnswersJsonUtil(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, FavoriteAnswers.class);
	}
}

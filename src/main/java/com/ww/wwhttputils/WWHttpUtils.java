/*
 * Static request builders for the app's server endpoints. Each method turns its arguments into one
 * WWHttpRequest and starts it. The URL is either a WWApiConfig constant or, for paged and lookup
 * calls, that constant plus a hand-built query string; requestWXUserInfo alone takes its URL from
 * the caller. Form fields go into a UTF-8 URL-encoded entity, which is empty when nothing travels
 * in the body. The methods share no fields and return nothing, so the listener is the only route
 * back to the caller. Each method that builds a request sets its listener and entity before
 * calling start.
 */
package com.ww.wwhttputils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.ww.entity.ConfirmDeal;
import com.ww.entity.FixedIncome;
import com.ww.entity.OtherUserInfo;
import com.ww.entity.UserInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

/**
 * Extending WWApiConfig lets every method name the API_APP_* endpoint constants without
 * qualification. All members are static, so the class is used through its name and never
 * instantiated in the code shown.
 */
public class WWHttpUtils extends WWApiConfig {

	/**
	 * Unlike the other builders, this one takes a complete URL from the caller rather than a
	 * WWApiConfig constant. It is also the only builder that calls setWeixin(true). The flag is
	 * set before setEntity and start, so the request is marked before it begins. The body is an
	 * empty form.
	 */
	public static void requestWXUserInfo(Context mContext,WWHttpRequestCompleteListener listener,String url){
		try {
            WWHttpRequest request = new WWHttpRequest(mContext,url,true);
            request.setHttpRequestComplateListener(listener);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // An empty NameValuePair list still yields an entity whose content has zero length.
            // The request therefore gets a body object in the same way as the calls that carry
            // fields.
            UrlEncodedFormEntity entity= new UrlEncodedFormEntity(params,HTTP.UTF_8);
            request.setWeixin(true);
            request.setEntity(entity);
            request.start();
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this handler is not expected
			// to run. If it did, start would be skipped and only a stack trace would be printed.
			e.printStackTrace();
		}
	}
	/**
	 * 举报
	 * @param mContext
	 * @param listener
	 */
	public static void requestAccusationAdd( Context mContext,WWHttpRequestCompleteListener listener, String item_type, String item_id,String type,String content ) {
		// Four form fields are sent in the order item_type, type, item_id, content.
		// UrlEncodedFormEntity encodes each value, so content may hold spaces, '&' or '=' without
		// being split into extra fields. The constructor flag is fixed to true.
		try {
            WWHttpRequest request = new WWHttpRequest(mContext,API_APP_ACCUSATION,true);
            request.setHttpRequestComplateListener(listener);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("item_type", item_type));
			params.add(new BasicNameValuePair("type", type));
			params.add(new BasicNameValuePair("item_id", item_id));
			params.add(new BasicNameValuePair("content", content));
			UrlEncodedFormEntity entity= new UrlEncodedFormEntity(params,HTTP.UTF_8);
            request.setEntity(entity);
            request.start();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	/**
	 * * 配置信息
	 * @param mContext
	 * @param listener
	 * @param consts_md5
	 * @param colleges_md5
	 * @param districts_md5
	 * @param banks_md5
	 */
	public static void requestConfigIndex(Context mContext, WWHttpRequestCompleteListener listener, String consts_md5, String colleges_md5, String districts_md5, String banks_md5,boolean showDialog) {
		// The four *_md5 values travel together as body fields, even when a caller passes null or
		// empty text for some of them. showDialog goes straight through as the constructor flag,
		// so callers choose it per call instead of getting a fixed value.
		try {
			WWHttpRequest request = new WWHttpRequest(mContext, API_APP_CONFIG_INDEX,showDialog);
            request.setHttpRequestComplateListener(listener);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("consts_md5", consts_md5));
			params.add(new BasicNameValuePair("colleges_md5", colleges_md5));
			params.add(new BasicNameValuePair("districts_md5", districts_md5));
			params.add(new BasicNameValuePair("banks_md5", banks_md5));

            UrlEncodedFormEntity entity= new UrlEncodedFormEntity(params,HTTP.UTF_8);
            request.setEntity(entity);
            request.start();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
    /**
     *   首页专题列表
     * @param mContext
     */
    public static void requestEventRecommends(Context mContext, WWHttpRequestCompleteListener listener) {
        try {
            // The constructor flag is fixed to false and no fields are sent. The endpoint constant
            // alone identifies what is fetched.
            WWHttpRequest request = new WWHttpRequest(mContext, API_APP_EVENT_RECOMMENDS,false);
            request.setHttpRequestComplateListener(listener);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            UrlEncodedFormEntity entity= new UrlEncodedFormEntity(params,HTTP.UTF_8);
            request.setEntity(entity);
            request.start();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    /**
     *   意见反馈
     * @param mContext
     */
    public static void requestFeedbackAdd(Context mContext, WWHttpRequestCompleteListener listener,String content) {
        try {
            // The single content field goes in the form body, so free text from the caller needs
            // no escaping before it is passed in. The flag is fixed to true.
            WWHttpRequest request = new WWHttpRequest(mContext, API_APP_FEEDBACK_ADD,true);
            request.setHttpRequestComplateListener(listener);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("content",content));
            UrlEncodedFormEntity entity= new UrlEncodedFormEntity(params,HTTP.UTF_8);
            request.setEntity(entity);
            request.start();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
	/**
	 * 首页数据
	 * 
	 * @param mContext
	 */
	public static void requestIndexIndex(Context mContext, WWHttpRequestCompleteListener listener) {
		try {
			// Same shape as requestEventRecommends, but with the flag set to true: no fields and
			// an empty entity.
			WWHttpRequest request = new WWHttpRequest(mContext, API_APP_INDEX_INDEX,true);
            request.setHttpRequestComplateListener(listener);

			List<NameValuePair> params = new ArrayList<NameValuePair>();

			UrlEncodedFormEntity entity= new UrlEncodedFormEntity(params,HTTP.UTF_8);
            request.setEntity(entity);
            request.start();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Paging travels in the query string rather than the body. Both values are ints, so
	 * concatenation gives plain digits: page 2 with limit 20 gives
	 * API_APP_EVENT_LIST?page=2&limit=20. The form entity stays empty.
	 */
	public static void requestEvents(Context mContext,WWHttpRequestCompleteListener listener,int page,int limit) {
		try {
            String url = API_APP_EVENT_LIST+"?page="+page+"&limit="+limit;
            WWHttpRequest request = new WWHttpRequest(mContext, url,true);
            request.setHttpRequestComplateListener(listener);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            UrlEncodedFormEntity entity= new UrlEncodedFormEntity(params,HTTP.UTF_8);
            request.setEntity(entity);
            request.start();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
    /**
     * The event id is an int appended as ?id=. For example, id 15 gives
     * API_APP_EVENT_DETAIL?id=15. The body is empty and the flag is true.
     */
    public static void requestEventDetail(Context mContext,WWHttpRequestCompleteListener listener, int id) {
        try {
            WWHttpRequest request = new WWHttpRequest(mContext, API_APP_EVENT_DETAIL+"?id="+id,true);
            request.setHttpRequestComplateListener(listener);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            UrlEncodedFormEntity entity= new UrlEncodedFormEntity(params,HTTP.UTF_8);
            request.setEntity(entity);
            request.start();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    /**
     * 消息列表
     * @param mContext
     */
    public static void requestMessageList(Context mContext, WWHttpRequestCompleteListener listener, String type, String since,
                                           String page, String limit) {
        // Starts empty and is replaced in both branches below. The branch only decides whether
        // since appears in the query.
        String url = "";
        // page is compared as a string, so only the exact text "1" leaves since out. For type a,
        // page 1 and limit 10 the URL ends ?type=a&page=1&limit=10. Any other page text, including
        // "01" or null, takes the else branch.
        if("1".equals(page)){
            url = API_APP_MESSAGE_LIST+"?" +
                    "type="+type+"&" +
                    "page="+page+"&" +
                    "limit="+limit;
        }else{
            // Later pages put since between type and page. For since 99 and page 2 the URL ends
            // ?type=a&since=99&page=2&limit=10. A null since becomes the text null, and none of
            // the values are URL-encoded.
            url = API_APP_MESSAGE_LIST+"?" +
                    "type="+type+"&" +
                    "since="+since+"&" +
                    "page="+page+"&" +
                    "limit="+limit;
        }
        try {
            WWHttpRequest request = new WWHttpRequest(mContext, url,true);
            request.setHttpRequestComplateListener(listener);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            UrlEncodedFormEntity entity= new UrlEncodedFormEntity(params,HTTP.UTF_8);
            request.setEntity(entity);
            request.start();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    /**
     * 消息删除
     * @param mContext
     */
    public static void requestMessageDelete(Context mContext,WWHttpRequestCompleteListener listener, String id) {
        try {
            // The message id goes in the form body, unlike the list and detail calls in this
            // class, which put their ids in the query string.
            WWHttpRequest request = new WWHttpRequest(mContext, API_APP_MESSAGE_DELETE,true);
            request.setHttpRequestComplateListener(listener);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("id", id));

            UrlEncodedFormEntity entity= new UrlEncodedFormEntity(params,HTTP.UTF_8);
            request.setEntity(entity);
            request.start();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 消息已读
     * @param mContext
     */
    public static void requestMessageRead(Context mContext,WWHttpRequestCompleteListener listener, String id) {
        try {
            // Same single id field as requestMessageDelete, but sent to the read endpoint with the
            // constructor flag set to false.
            WWHttpRequest request = new WWHttpRequest(mContext,API_APP_MESSAGE_READ,false);
            request.setHttpRequestComplateListener(listener);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("id", id));
            UrlEncodedFormEntity entity= new UrlEncodedFormEntity(params,HTTP.UTF_8);
            request.setEntity(entity);
            request.start();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
	/**
	 * 问题检索
	 * @param mContext
	 */
	public static void requestQuestionSearch(Context mContext,WWHttpRequestCompleteListener listener, String keyword, String limit,String page) {
		 
        // keyword is URL-encoded, so a keyword holding '&', '#' or a space reaches the server
        // whole. Note that the arguments come as limit then page, which matches the URL order here.
        String url = API_APP_QUESTION_SEARCH+"?" +
                "keyword="+Uri.encode(keyword)+"&" +
                "limit="+limit+"&" +
                "page="+page;
        try {
            // The flag is fixed to false. The body is empty because every value has already been
            // placed in the URL above.
            WWHttpRequest request = new WWHttpRequest(mContext, url,false);
            request.setHttpRequestComplateListener(listener);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            UrlEncodedFormEntity entity= new UrlEncodedFormEntity(params,HTTP.UTF_8);
            request.setEntity(entity);
            request.start();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
	}

    /**
     * 添加问题
     * @param mContext
     */
    public static void requestQuestionAdd(Context mContext,WWHttpRequestCompleteListener listener, String title,String content,String tag_id) {
        try {
            // title, content and tag_id are added without any filtering, so empty or null values
            // are still sent as fields. requestQuestionAddAnswer, by contrast, leaves out optional
            // fields.
            WWHttpRequest request = new WWHttpRequest(mContext, API_APP_QUESTION_ADD,true);
            request.setHttpRequestComplateListener(listener);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("title", title));
            params.add(new BasicNameValuePair("content", content));
            params.add(new BasicNameValuePair("tag_id", tag_id));

            UrlEncodedFormEntity entity= new UrlEncodedFormEntity(params,HTTP.UTF_8);
            request.setEntity(entity);
            request.start();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    /**
     * 资讯详情
     * @param mContext
     */
    public static void requestNewsDetail(Context mContext,WWHttpRequestCompleteListener listener,String qid) {
        // qid is appended raw. A plain id such as 42 yields API_APP_NEWS_DETAIL?qid=42, and a null
        // qid yields qid=null. The flag is fixed to false.
        String url = API_APP_NEWS_DETAIL+"?qid="+qid;
        try {
            WWHttpRequest request = new WWHttpRequest(mContext, url,false);
            request.setHttpRequestComplateListener(listener);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            UrlEncodedFormEntity entity= new UrlEncodedFormEntity(params,HTTP.UTF_8);
            request.setEntity(entity);
            request.start();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    /**
     * 问题详情
     * @param mContext
     */
    public static void requestQuestionDetail(Context mContext,WWHttpRequestCompleteListener listener,String qid,boolean showDialog) {
        // Same URL shape as requestNewsDetail, built against the question endpoint. showDialog is
        // passed through here rather than fixed.
        String url = API_APP_QUESTION_DETAIL+"?qid="+qid;
        try {
            WWHttpRequest request = new WWHttpRequest(mContext, url,showDialog);
            request.setHttpRequestComplateListener(listener);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            UrlEncodedFormEntity entity= new UrlEncodedFormEntity(params,HTTP.UTF_8);
            request.setEntity(entity);
            request.start();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
	/**
	 * 问题列表
	 * @param mContext
	 */
	public static void requestQuestionList(Context mContext,String since ,WWHttpRequestCompleteListener listener, String limit,String page,boolean showDialog) {
		// The query begins with ?& in every case. With since null it reads ?&limit=10&page=1. With
		// since 7 the ternary adds &since=7&, giving ?&&since=7&limit=10&page=1. No value is
		// encoded.
		String url = API_APP_QUESTION_LIST+"?" +
				"&"+ (since==null?"":"&since="+since+"&") +
				"limit="+limit+"&" +
				"page="+page ;
        try {
            WWHttpRequest request = new WWHttpRequest(mContext, url,showDialog);
            request.setHttpRequestComplateListener(listener);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            UrlEncodedFormEntity entity= new UrlEncodedFormEntity(params,HTTP.UTF_8);
            request.setEntity(entity);
            request.start();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
	}
    /**
     * 问答榜
     * @param mContext
     */
    public static void requestQuestionTop(Context mContext,WWHttpRequestCompleteListener listener, int type) {
        // type is an int, so it needs no encoding: type 1 gives API_APP_QUESTION_TOP?type=1. The
        // flag is false and the body is empty.
        String url = API_APP_QUESTION_TOP+"?type="+type;
        try {
            WWHttpRequest request = new WWHttpRequest(mContext, url,false);
            request.setHttpRequestComplateListener(listener);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            UrlEncodedFormEntity entity= new UrlEncodedFormEntity(params,HTTP.UTF_8);
            request.setEntity(entity);
            request.start();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 资讯列表
     * @param mContext
     */
    public static void requestNewsList(Context mContext,WWHttpRequestCompleteListener listener, String since, String limit, String page,boolean showDialog) {
        // The query carries limit then page only. For example, limit 10 and page 3 give
        // ?limit=10&page=3. showDialog is passed through as the constructor flag.
        String url = API_APP_NEWS_LIST+"?" +
                "limit="+limit+"&" +
                "page="+page ;
        try {
            WWHttpRequest request = new WWHttpRequest(mContext, url,showDialog);
            request.setHttpRequestComplateListener(listener);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            UrlEncodedFormEntity entity= new UrlEncodedFormEntity(params,HTTP.UTF_8);
            request.setEntity(entity);
            request.start();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加问题回答
     * @param mContext
     */
    public static void requestQuestionAddAnswer(Context mContext,WWHttpRequestCompleteListener listener, String id,String qid,String content,String new_images,String del_images) {
        try {
            // The flag is fixed to false. Which fields go in the body depends on the checks below.
            WWHttpRequest request = new WWHttpRequest(mContext, API_APP_QUESTION_INPUT_ANSWER,false);
            request.setHttpRequestComplateListener(listener);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // An empty id or the text "-1" leaves the id field out, while an id of "12" is sent as
            // id=12. TextUtils.isEmpty is checked first, so a null id never reaches id.equals and
            // cannot throw here.
            if(!TextUtils.isEmpty(id)&&!id.equals("-1")){
                params.add(new BasicNameValuePair("id", id));
            }
            // qid and content are added unconditionally, so they appear even when their values are
            // null or empty.
            params.add(new BasicNameValuePair("qid", qid));
            params.add(new BasicNameValuePair("content", content));
            // Each image list is added only when it is non-empty. A call with id "-1" and both
            // image values empty therefore sends just qid and content.
            if(!TextUtils.isEmpty(new_images)) {
                params.add(new BasicNameValuePair("new_images", new_images));
            }
            if(!TextUtils.isEmpty(del_images)) {
                params.add(new BasicNameValuePair("del_images", del_images));
            }
            UrlEncodedFormEntity entity= new UrlEncodedFormEntity(params,HTTP.UTF_8);
            request.setEntity(entity);
            request.start();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    /**
     * 回答列表
     * @param mContext
     */
    public static void requestQuestionAnswers(Context mContext,WWHttpRequestCompleteListener listener, String qid, String limit, String page,boolean showDialog) {
        // qid, limit and page all travel in the query, appended raw. For example, qid 5, limit 20
        // and page 1 give ?qid=5&limit=20&page=1.
        String url = API_APP_QUESTION_ANSWERS+"?" +
                "qid="+qid+"&" +
                "limit="+limit+"&" +
                "page="+page ;
        try {
            WWHttpRequest request = new WWHttpRequest(mContext, url,showDialog);
            request.setHttpRequestComplateListener(listener);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            UrlEncodedFormEntity entity= new UrlEncodedFormEntity(params,HTTP.UTF_8);
            request.setEntity(entity);
            request.start();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 回答详情
     * @param mContext
     */
    public static void requestQuestionAnswerDetail(Context mContext,WWHttpRequestCompleteListener listener, String id) {
        // Only the answer id goes into the query. The flag is fixed to true and the body is empty.
        String url = API_APP_QUESTION_ANSWER_DETAIL+"?" +
                "id="+id ;
        try {
            WWHttpRequest request = new WWHttpRequest(mContext, url,true);
            request.setHttpRequestComplateListener(listener);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            UrlEncodedFormEntity entity= new UrlEncodedFormEntity(params,HTTP.UTF_8);
            request.setEntity(entity);
            request.start();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    /**
     * 回答版权设置
     * @param mContext
     */
    public static void requestQuestionTAC(Context mContext,WWHttpRequestCompleteListener listener, String id, String is_copyright) {
        try {
            // Sends the answer id together with is_copyright as body fields. is_copyright is
            // passed exactly as given, with no check on its allowed values here.
            WWHttpRequest request = new WWHttpRequest(mContext, API_APP_QUESTION_TAC,true);
            request.setHttpRequestComplateListener(listener);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("id", id));
            params.add(new BasicNameValuePair("is_copyright", is_copyright));
            UrlEncodedFormEntity entity= new UrlEncodedFormEntity(params,HTTP.UTF_8);
            request.setEntity(entity);
            request.start();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    /**
     * 回答删除
     * @param mContext
     */
    public static void requestQuestionDeleteAnswer(Context mContext,WWHttpRequestCompleteListener listener, String id) {
        try {
            // A single id field goes in the body, the same shape as requestMessageDelete but sent
            // to the answer-delete endpoint.
            WWHttpRequest request = new WWHttpRequest(mContext, API_APP_QUESTION_DELETE_ANSWER,true);
            request.setHttpRequestComplateListener(listener);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("id", id));

            UrlEncodedFormEntity entity= new UrlEncodedFormEntity(params,HTTP.UTF_8);
            request.setEntity(entity);
            request.start();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

	/**
	 * 获取验证码
	 * 
	 * @param mContext
	 */
	public static void requestTaskGetCaptcha(Context mContext,WWHttpRequestCompleteListener listener, String mobile, String use_type) {
		try {
			// mobile and use_type go in the body with the flag set to true. requestCheckCaptcha
			// posts these same two field names plus captcha.
			WWHttpRequest request = new WWHttpRequest(mContext, API_APP_GET_CAPTCHA,true);
			request.setHttpRequestComplateListener(listener);

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("mobile", mobile));
			params.add(new BasicNameValuePair("use_type", use_type));

			UrlEncodedFormEntity entity= new UrlEncodedFormEntity(params,HTTP.UTF_8);
            request.setEntity(entity);
            request.start();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 检查验证码
	 * @param mContext
	 */
	public static void requestCheckCaptcha(Context mContext,WWHttpRequestCompleteListener listener, String mobile, String use_type,String captcha,boolean showDialog) {
		try {
			// showDialog is passed through, whereas requestTaskGetCaptcha fixes the flag to true.
			// Three fields are sent: mobile, use_type and captcha.
			WWHttpRequest request = new WWHttpRequest(mContext, API_APP_CHECK_CAPTCHA,showDialog);
			request.setHttpRequestComplateListener(listener);

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("mobile", mobile));
			params.add(new BasicNameValuePair("use_type", use_type));
			params.add(new BasicNameValuePair("captcha", captcha));

			UrlEncodedFormEntity entity= new UrlEncodedFormEntity(params,HTTP.UTF_8);
			request.setEntity(entity);
			request.start();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 用户注册: 检查昵称
	 * @param mContext
	 */
	public static void requestCheckNickname(Context mContext,WWHttpRequestCompleteListener listener, String nickname) {
		try {
			// The flag is false and a single nickname field is sent in the body.
			WWHttpRequest request = new WWHttpRequest(mContext, API_APP_CHECK_NICKNAME,false);
			request.setHttpRequestComplateListener(listener);

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("nickname", nickname));

			UrlEncodedFormEntity entity= new UrlEncodedFormEntity(params,HTTP.UTF_8);
			request.setEntity(entity);
			request.start();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 用户注册
	 * @param mContext
	 */
	public static void requestUserRegister(Context mContext,WWHttpRequestCompleteListener listener,UserInfo userinfo) {
		try {
			// userinfo must be non-null. Its getters are called inside the try, but only
			// UnsupportedEncodingException is caught, so a null userinfo throws
			// NullPointerException out of the method.
			WWHttpRequest request = new WWHttpRequest(mContext, API_APP_USER_REGISTER,true);
			request.setHttpRequestComplateListener(listener);

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// isSnsLogin is read as a field, while the other values come through getters. The SNS
			// branch sends sns_type, sns_id, nickname, email and an access_token field left empty,
			// with no password or captcha. The else branch sends mobile, nickname, email, password
			// and captcha.
			if(userinfo.isSnsLogin){
				params.add(new BasicNameValuePair("sns_type", userinfo.getSns_type()));
				params.add(new BasicNameValuePair("sns_id", userinfo.getSns_id()));
				params.add(new BasicNameValuePair("nickname", userinfo.getNickname()));
				params.add(new BasicNameValuePair("email", userinfo.getEmail()));
				params.add(new BasicNameValuePair("access_token", ""));
			}else{
				params.add(new BasicNameValuePair("mobile", userinfo.getMobile()));
				params.add(new BasicNameValuePair("nickname", userinfo.getNickname()));
				params.add(new BasicNameValuePair("email", userinfo.getEmail()));
				params.add(new BasicNameValuePair("password", userinfo.getPassword()));
				params.add(new BasicNameValuePair("captcha", userinfo.getCaptcha()));
			}

			UrlEncodedFormEntity entity= new UrlEncodedFormEntity(params,HTTP.UTF_8);
			request.setEntity(entity);
			request.start();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 第三方登录后需注册
	 * @param mContext
	 */
	public static void requestUserOtherRegister(Context mContext,WWHttpRequestCompleteListener listener,OtherUserInfo other) {
		try {
			// Posts to the same API_APP_USER_REGISTER endpoint with the same five field names as
			// requestUserRegister's SNS branch. Here access_token comes from other instead of
			// being left empty. A null other throws NullPointerException, which the handler does
			// not catch.
			WWHttpRequest request = new WWHttpRequest(mContext, API_APP_USER_REGISTER,true);
			request.setHttpRequestComplateListener(listener);

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			
				params.add(new BasicNameValuePair("sns_type", other.getSns_type()));
				params.add(new BasicNameValuePair("sns_id", other.getSns_id()));
				params.add(new BasicNameValuePair("access_token", other.getAccess_token()));
				params.add(new BasicNameValuePair("nickname", other.getNickname()));
				params.add(new BasicNameValuePair("email", other.getEmail()));
			

			UrlEncodedFormEntity entity= new UrlEncodedFormEntity(params,HTTP.UTF_8);
			request.setEntity(entity);
			request.start();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 用户登录
	 * @param mContext
	 */
	public static void requestUserLogin(Context mContext,WWHttpRequestCompleteListener listener,String mobile, String password) {
		try {
			// mobile and password are sent as form fields in the body rather than the URL, so
			// neither appears in the query string.
			WWHttpRequest request = new WWHttpRequest(mContext, API_APP_USER_LOGIN,true);
			request.setHttpRequestComplateListener(listener);

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("mobile", mobile));
			params.add(new BasicNameValuePair("password", password));

			UrlEncodedFormEntity entity= new UrlEncodedFormEntity(params,HTTP.UTF_8);
			request.setEntity(entity);
			request.start();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

    /**
     * 第三方登录
     * @param mContext
     */
    public static void requestSnsLogin(Context mContext,WWHttpRequestCompleteListener listener,String sns_type, String sns_id, String access_token) {
        try {
            // The three SNS values form the whole body. requestUserOtherRegister reuses the same
            // sns_type, sns_id and access_token names when it registers.
            WWHttpRequest request = new WWHttpRequest(mContext, API_APP_SNS_LOGIN,true);
            request.setHttpRequestComplateListener(listener);

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("sns_type", sns_type));
            params.add(new BasicNameValuePair("sns_id", sns_id));
            params.add(new BasicNameValuePair("access_token", access_token));

            UrlEncodedFormEntity entity= new UrlEncodedFormEntity(params,HTTP.UTF_8);
            request.setEntity(entity);
            request.start();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

	/**
	 * 重置登录密码
	 * @param mContext
	 */
	public static void requestUserResetPassword(Context mContext,WWHttpRequestCompleteListener listener,String mobile, String password,String captcha) {
		try {
			// Uses the same mobile, password and captcha field names as the phone branch of
			// requestUserRegister, sent to the reset endpoint.
			WWHttpRequest request = new WWHttpRequest(mContext, API_APP_USER_RESET_PASSWORD,true);
			request.setHttpRequestComplateListener(listener);

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("mobile", mobile));
			params.add(new BasicNameValuePair("password", password));
			params.add(new BasicNameValuePair("captcha", captcha));

			UrlEncodedFormEntity entity= new UrlEncodedFormEntity(params,HTTP.UTF_8);
			request.setEntity(entity);
			request.start();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 签到: 签到
	 * @param mContext
	 */
	public static void requestSessionSignIn(Context mContext,WWHttpRequestCompleteListener listener) {
		try {
			// Sends no fields. The empty entity is still built and set, as in every other builder
			// here.
			WWHttpRequest request = new WWHttpRequest(mContext, API_APP_SESSION_SIGN_IN,true);
			request.setHttpRequestComplateListener(listener);

			List<NameValuePair> params = new ArrayList<NameValuePair>();

			UrlEncodedFormEntity entity= new UrlEncodedFormEntity(params,HTTP.UTF_8);
			request.setEntity(entity);
			request.start();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置: 设置首页
	 * @param mContext
	 */
	public static void requestSettingIndex(Context mContext,WWHttpRequestCompleteListener listener) {
		try {
			// No body fields, and the flag is fixed to true.
			WWHttpRequest request = new WWHttpRequest(mContext, API_APP_SETTING_INDEX,true);
			request.setHttpRequestComplateListener(listener);

			List<NameValuePair> params = new ArrayList<NameValuePair>();

			UrlEncodedFormEntity entity= new UrlEncodedFormEntity(params,HTTP.UTF_8);
			request.setEntity(entity);
			request.start();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置: 切换消息推送设置
	 * @param mContext
	 */
	public static void requestSettingTogglePush(Context mContext,WWHttpRequestCompleteListener listener, String is_push) {
		try {
			// is_push is forwarded as a string without conversion, so the caller decides its
			// textual form.
			WWHttpRequest request = new WWHttpRequest(mContext, API_APP_SETTING_TOGGLE_PUSH,true);
			request.setHttpRequestComplateListener(listener);

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("is_push", is_push));

			UrlEncodedFormEntity entity= new UrlEncodedFormEntity(params,HTTP.UTF_8);
			request.setEntity(entity);
			request.start();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置: 切换隐藏个人设置
	 * @param mContext
	 */
	public static void requestSettingToggleProfile(Context mContext,WWHttpRequestCompleteListener listener, String hide_profile) {
		try {
			// Sends hide_profile to the settings endpoint. requestUserSetPrivacy posts the same
			// field name to API_APP_USER_SET_PRIVACY.
			WWHttpRequest request = new WWHttpRequest(mContext, API_APP_SETTING_TOGGLE_PROFILE,true);
			request.setHttpRequestComplateListener(listener);

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("hide_profile", hide_profile));

			UrlEncodedFormEntity entity= new UrlEncodedFormEntity(params,HTTP.UTF_8);
			request.setEntity(entity);
			request.start();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置: 修改密码
	 * @param mContext
	 */
	public static void requestUserModifyPassword(Context mContext,WWHttpRequestCompleteListener listener, String old_password, String new_password) {
		try {
			// The old and new passwords go in the body. requestSettingModifyWithdrawPassword posts
			// the same two names to a different endpoint.
			WWHttpRequest request = new WWHttpRequest(mContext, API_APP_SETTING_MODIFY_PASSWORD,true);
			request.setHttpRequestComplateListener(listener);

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("old_password", old_password));
			params.add(new BasicNameValuePair("new_password", new_password));

			UrlEncodedFormEntity entity= new UrlEncodedFormEntity(params,HTTP.UTF_8);
			request.setEntity(entity);
			request.start();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}


    /**
     * 设置: 校验提现密码
     * @param mContext
     */
    public static void requestSettingCheckWithdrawPassword(Context mContext,WWHttpRequestCompleteListener listener,String old_password) {
        try {
            // Sends only old_password, the same field name the modify calls use, to the check
            // endpoint. The flag is true.
            WWHttpRequest request = new WWHttpRequest(mContext, API_APP_SETTING_CHECK_WITHDRAW_PASSWORD,true);
            request.setHttpRequestComplateListener(listener);

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("old_password", old_password));

            UrlEncodedFormEntity entity= new UrlEncodedFormEntity(params,HTTP.UTF_8);
            request.setEntity(entity);
            request.start();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置: 修改提现密码
     * @param mContext
     */
    public static void requestSettingModifyWithdrawPassword(Context mContext,WWHttpRequestCompleteListener listener, String old_password, String new_password) {
        try {
            // The same two field names as requestUserModifyPassword, sent to the withdraw-password
            // endpoint.
            WWHttpRequest request = new WWHttpRequest(mContext, API_APP_SETTING_MODIFY_WITHDRAW_PASSWORD,true);
            request.setHttpRequestComplateListener(listener);

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("old_password", old_password));
            params.add(new BasicNameValuePair("new_password", new_password));

            UrlEncodedFormEntity entity= new UrlEncodedFormEntity(params,HTTP.UTF_8);
            request.setEntity(entity);
            request.start();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置: 重置提现密码
     * @param mContext
     */
    public static void requestSettingResetWithdrawPassword(Context mContext,WWHttpRequestCompleteListener listener, String captcha, String new_password) {
        try {
            WWHttpRequest request = new WWHttpRequest(mContext, API_APP_SETTING_RESET_WITHDRAW_PASSWORD,true);
            request.setHttpRequestComplateListener(listener);

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // Resetting uses a captcha in place of the old password that
            // requestSettingModifyWithdrawPassword sends.
            params.add(new BasicNameValuePair("captcha", captcha));
            params.add(new BasicNameValuePair("new_password", new_password));

            UrlEncodedFormEntity entity= new UrlEncodedFormEntity(params,HTTP.UTF_8);
            request.setEntity(entity);
            request.start();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

	/**
	 * Convenience overload that forwards to the three-argument version with true as its last
	 * argument.
	 */
	public static void requestStsIndex(Context mContext,WWHttpRequestCompleteListener listener){
		requestStsIndex(mContext,listener,true);
	}
    /**
     * STS 信息
     * @param mContext
     */
    public static void requestStsIndex(Context mContext,WWHttpRequestCompleteListener listener,boolean isActivity) {
        try {
            // The constructor flag is fixed to false and no fields are sent, so the request
            // depends only on the endpoint constant.
            WWHttpRequest request = new WWHttpRequest(mContext, API_APP_STS_INDEX,false);
            request.setHttpRequestComplateListener(listener);

            List<NameValuePair> params = new ArrayList<NameValuePair>();

            UrlEncodedFormEntity entity= new UrlEncodedFormEntity(params,HTTP.UTF_8);
            request.setEntity(entity);
            request.start();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

	// =================================债权类金融发布
	/**
	 * 添加固定收益
	 * @param mContext
	 */
	public static void requestAddFixedIncome(Context mContext, WWHttpRequestCompleteListener listener, FixedIncome fi) {
		try {
			// Reads seven getters from fi, so fi must be non-null. A null fi throws
			// NullPointerException, which the UnsupportedEncodingException handler does not catch.
			WWHttpRequest request = new WWHttpRequest(mContext, API_APP_ADD_FIXED_INCOME, true);
			request.setHttpRequestComplateListener(listener);

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("name", fi.getName()));
			params.add(new BasicNameValuePair("issuer", fi.getIssuer()));
			params.add(new BasicNameValuePair("issue_size", fi.getIssue_size()));
			params.add(new BasicNameValuePair("commission_ratio", fi.getCommission_ratio()));
			params.add(new BasicNameValuePair("account_number", fi.getAccount_number()));
			params.add(new BasicNameValuePair("account_name", fi.getAccount_name()));
			params.add(new BasicNameValuePair("account_bank", fi.getAccount_bank()));

			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
			request.setEntity(entity);
			request.start();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 发布类产品：股权类
	 * @param mContext
	 */
	public static void requestAddEquity(Context mContext, WWHttpRequestCompleteListener listener, FixedIncome fi) {
		try {
			// Posts the same seven FixedIncome fields, in the same order, as
			// requestAddFixedIncome. Only the endpoint constant differs.
			WWHttpRequest request = new WWHttpRequest(mContext, API_APP_ADD_EQUITY, true);
			request.setHttpRequestComplateListener(listener);

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("name", fi.getName()));
			params.add(new BasicNameValuePair("issuer", fi.getIssuer()));
			params.add(new BasicNameValuePair("issue_size", fi.getIssue_size()));
			params.add(new BasicNameValuePair("commission_ratio", fi.getCommission_ratio()));
			params.add(new BasicNameValuePair("account_number", fi.getAccount_number()));
			params.add(new BasicNameValuePair("account_name", fi.getAccount_name()));
			params.add(new BasicNameValuePair("account_bank", fi.getAccount_bank()));

			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
			request.setEntity(entity);
			request.start();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	// =================================实物类金融发布
	/**
	 * 发布类产品：实物房产
	 * @param mContext
	 */
	public static void requestAddRealEstate(Context mContext, WWHttpRequestCompleteListener listener, FixedIncome fi) {
		try {
			// Uses a different subset of FixedIncome: city, address, property_type, decoration and
			// attachments, with none of the issuer or account fields. The flag here is false.
			WWHttpRequest request = new WWHttpRequest(mContext, API_APP_ADD_REAL_ESTATE, false);
			request.setHttpRequestComplateListener(listener);

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("city", fi.getCity()));
			params.add(new BasicNameValuePair("address", fi.getAddress()));
			params.add(new BasicNameValuePair("property_type", fi.getProperty_type()));
			params.add(new BasicNameValuePair("decoration", fi.getDecoration()));
			params.add(new BasicNameValuePair("attachments", fi.getAttachments()));

			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
			request.setEntity(entity);
			request.start();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 用户个人任务
	 */
	public static void requestPersonTaskList(Context mContext, WWHttpRequestCompleteListener listener, String user_id,String status,String limit,String page,boolean showDialog) {
		try {
			// The arguments arrive as limit then page, but the URL lists page before limit. For
			// example, user 8, status 1, limit 10 and page 2 give
			// ?user_id=8&status=1&page=2&limit=10. No value is encoded.
			String urlByGet = API_APP_PERSON_TASK_LIST + "?user_id=" + user_id + "&status=" + status + "&page=" + page+ "&limit=" + limit;
			WWHttpRequest request = new WWHttpRequest(mContext, urlByGet,showDialog);
			request.setHttpRequestComplateListener(listener);

			List<NameValuePair> params = new ArrayList<NameValuePair>();

			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
			request.setEntity(entity);
			request.start();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 任务列表
	 */
	public static void requestTaskList(Context mContext, WWHttpRequestCompleteListener listener, String type, String tag,String sort,String limit,String page,String keyword) {
		try {
			// keyword is URL-encoded, as in requestQuestionSearch; the other values are appended
			// raw. A null tag, sort or keyword is sent as the text "null".
			String urlByGet = API_APP_TASK_LIST + "?type=" + type+"&tag="+tag + "&sort=" + sort +"&limit="+limit+"&page="+page+"&keyword="+Uri.encode(keyword);
			// For example, type 1, tag 3, sort new, limit 10, page 1 and keyword "a b" give
			// ?type=1&tag=3&sort=new&limit=10&page=1&keyword=a%20b. Uri.encode produces the %20
			// for the space.
			WWHttpRequest request = new WWHttpRequest(mContext, urlByGet,true);
			request.setHttpRequestComplateListener(listener);

			List<NameValuePair> params = new ArrayList<NameValuePair>();

			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
			request.setEntity(entity);
			request.start();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 任务总览信息
	 * @param mContext
	 * @param listener
	 */
	public static void requestTaskVolume(Context mContext,
			WWHttpRequestCompleteListener listener) {
		try {
			// The bare constant is used with no query and no body fields. The flag is false.
			String url = API_APP_TASK_VOLUME;
			WWHttpRequest request = new WWHttpRequest(mContext, url,false);
			request.setHttpRequestComplateListener(listener);

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
			request.setEntity(entity);
			request.start();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}
	/**
	 * 任务详情
	 */
	public static void requestTaskDetail(Context mContext, WWHttpRequestCompleteListener listener, String task_id) {
		try {
			// task_id is appended raw as ?task_id=, so task 7 gives API_APP_TASK_DETAIL?task_id=7.
			// The body is empty.
			String url = API_APP_TASK_DETAIL+"?task_id="+task_id;
			WWHttpRequest request = new WWHttpRequest(mContext, url,true);
			request.setHttpRequestComplateListener(listener);

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
			request.setEntity(entity);
			request.start();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	/**
	 *  分享统计
	 * @param mContext
     */
	public static void requestShareAdd( Context mContext,WWHttpRequestCompleteListener listener,String item_type, String item_id ) {
		try {
			// The flag is false. The item_type and item_id pair has the same shape as the
			// favourite and like calls further down.
			WWHttpRequest request = new WWHttpRequest(mContext,API_APP_SHARE_ADD,false);
			request.setHttpRequestComplateListener(listener);
			List<NameValuePair> params = new ArrayList<NameValuePair>();

			params.add(new BasicNameValuePair("item_type", item_type));
			params.add(new BasicNameValuePair("item_id", item_id));
			UrlEncodedFormEntity entity= new UrlEncodedFormEntity(params,HTTP.UTF_8);
			request.setEntity(entity);
			request.start();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 申请任务
	 * @param mContext
	 * @param listener
	 */
	public static void requestTaskClaim( Context mContext,WWHttpRequestCompleteListener listener,String task_id,String amount ) {
		try {
			// Sends task_id and amount as strings. amount is neither parsed nor range-checked
			// here.
			WWHttpRequest request = new WWHttpRequest(mContext,API_APP_TASK_CLAIM,true);
			request.setHttpRequestComplateListener(listener);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("task_id", task_id));
			params.add(new BasicNameValuePair("amount", amount));

			UrlEncodedFormEntity entity= new UrlEncodedFormEntity(params,HTTP.UTF_8);
			request.setEntity(entity);
			request.start();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
    /**
     * 申请任务（下载任务）
     * @param mContext
     * @param listener
     */
    public static void requestTaskDownload(Context mContext,WWHttpRequestCompleteListener listener, String task_id) {
        try {
            // Same body shape as requestTaskCancle, with only task_id, sent to
            // API_APP_TASK_DOWNLOAD.
            WWHttpRequest request = new WWHttpRequest(mContext, API_APP_TASK_DOWNLOAD,true);
            request.setHttpRequestComplateListener(listener);
            List<NameValuePair> params = new ArrayList<NameValuePair>();

            params.add(new BasicNameValuePair("task_id", task_id));
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
            request.setEntity(entity);
            request.start();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
	/**
	 * 任务：常见问题列表
	 */
	public static void requestTaskFaq(Context mContext, WWHttpRequestCompleteListener listener,String task_id, String since, String limit,String page) {
		try {
			// since is included whatever its value, so a null since becomes since=null. For
			// example, task 4, since 0, limit 10 and page 1 give
			// ?task_id=4&since=0&limit=10&page=1.
			String urlByGet = API_APP_TASK_FAQ + "?task_id="+task_id + "&since=" + since
					+ "&limit="+limit+"&page="+page;
			WWHttpRequest request = new WWHttpRequest(mContext, urlByGet,true);
			request.setHttpRequestComplateListener(listener);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
			request.setEntity(entity);
			request.start();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 任务：咨询任务方
	 */
	public static void requestTaskConsult(Context mContext, WWHttpRequestCompleteListener listener,String task_id, String content) {
		try {
			// task_id and content go in the body. Because content is form-encoded, it may carry
			// any text.
			WWHttpRequest request = new WWHttpRequest(mContext, API_APP_TASK_CONSULT,true);
			request.setHttpRequestComplateListener(listener);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("task_id", task_id));
			params.add(new BasicNameValuePair("content", content));
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
			request.setEntity(entity);
			request.start();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 任务：撤销任务
	 */
	public static void requestTaskCancle(Context mContext, WWHttpRequestCompleteListener listener,String task_id) {
		try {
			// Only task_id is sent. The flag is true.
			WWHttpRequest request = new WWHttpRequest(mContext, API_APP_TASK_CANCLE,true);
			request.setHttpRequestComplateListener(listener);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("task_id", task_id));
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
			request.setEntity(entity);
			request.start();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 我的:首页
	 * 
	 * @param mContext
	 */
	public static void requestUserIndex(Context mContext, WWHttpRequestCompleteListener listener, boolean showDialog) {
		try {
			// showDialog is passed through and the body is empty.
			WWHttpRequest request = new WWHttpRequest(mContext, API_APP_USER_INDEX,showDialog);
			request.setHttpRequestComplateListener(listener);

			List<NameValuePair> params = new ArrayList<NameValuePair>();

			UrlEncodedFormEntity entity= new UrlEncodedFormEntity(params,HTTP.UTF_8);
            request.setEntity(entity);
            request.start();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 我的: 用户登出
	 * @param mContext
	 */
	public static void requestUserLogout(Context mContext,WWHttpRequestCompleteListener listener) {
		try {
			// Sends no fields, so nothing in this code identifies the user in the request itself.
			WWHttpRequest request = new WWHttpRequest(mContext, API_APP_USER_LOGOUT,true);
			request.setHttpRequestComplateListener(listener);

			List<NameValuePair> params = new ArrayList<NameValuePair>();

			UrlEncodedFormEntity entity= new UrlEncodedFormEntity(params,HTTP.UTF_8);
			request.setEntity(entity);
			request.start();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 我的: 获取实名信息
	 * @param mContext
	 */
	public static void requestUserGetinfo(Context mContext,WWHttpRequestCompleteListener listener) {
		try {
			// No fields, and the flag is fixed to true.
			WWHttpRequest request = new WWHttpRequest(mContext, API_APP_USER_GET_INFO,true);
			request.setHttpRequestComplateListener(listener);

			List<NameValuePair> params = new ArrayList<NameValuePair>();

			UrlEncodedFormEntity entity= new UrlEncodedFormEntity(params,HTTP.UTF_8);
			request.setEntity(entity);
			request.start();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 我的: 实名认证
	 * @param mContext
	 */
	public static void requestUserVerifyInfo(Context mContext,WWHttpRequestCompleteListener listener,UserInfo userInfo) {
		try {
			// The flag is fixed to false. Name and idnumber are read unconditionally, so userInfo
			// must be non-null.
			WWHttpRequest request = new WWHttpRequest(mContext, API_APP_USER_VERIFY_INFO,false);
			request.setHttpRequestComplateListener(listener);

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("name", userInfo.getName()));
			params.add(new BasicNameValuePair("idnumber", userInfo.getIdnumber()));
			// Each ID image field is added only when its getter returns non-empty text. With both
			// image values empty, the body holds only name, idnumber, mobile and captcha.
			if(!TextUtils.isEmpty(userInfo.getIdimage_front())){
				params.add(new BasicNameValuePair("idimage_front", userInfo.getIdimage_front()));
			}
			if(!TextUtils.isEmpty(userInfo.getIdimage_back())) {
				params.add(new BasicNameValuePair("idimage_back",userInfo.getIdimage_back()));
			}
			params.add(new BasicNameValuePair("mobile", userInfo.getMobile()));
			params.add(new BasicNameValuePair("captcha", userInfo.getCaptcha()));

			UrlEncodedFormEntity entity= new UrlEncodedFormEntity(params,HTTP.UTF_8);
			request.setEntity(entity);
			request.start();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 我的: 查看隐私设置
	 * @param mContext
	 */
	public static void requestUserGetPrivacy(Context mContext,WWHttpRequestCompleteListener listener) {
		try {
			// Reads the privacy setting with no fields, and the flag is true.
			WWHttpRequest request = new WWHttpRequest(mContext, API_APP_USER_GET_PRIVACY,true);
			request.setHttpRequestComplateListener(listener);

			List<NameValuePair> params = new ArrayList<NameValuePair>();

			UrlEncodedFormEntity entity= new UrlEncodedFormEntity(params,HTTP.UTF_8);
			request.setEntity(entity);
			request.start();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 我的: 设置隐私设置
	 * @param mContext
	 */
	public static void requestUserSetPrivacy(Context mContext,WWHttpRequestCompleteListener listener,String hide_profile) {
		try {
			// Sends the same hide_profile name as requestSettingToggleProfile, but to the privacy
			// endpoint.
			WWHttpRequest request = new WWHttpRequest(mContext, API_APP_USER_SET_PRIVACY,true);
			request.setHttpRequestComplateListener(listener);

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("hide_profile", hide_profile));

			UrlEncodedFormEntity entity= new UrlEncodedFormEntity(params,HTTP.UTF_8);
			request.setEntity(entity);
			request.start();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 我的: 个人简介
	 * @param mContext
	 */
	public static void requestUserProfile(Context mContext,WWHttpRequestCompleteListener listener,String user_id) {
		try {
			// user_id is appended raw. requestUserDetailProfile builds the same query against
			// API_APP_USER_DETAIL_PROFILE.
			String url=API_APP_USER_PROFILE+"?user_id="+user_id;
			WWHttpRequest request = new WWHttpRequest(mContext, url,true);
			request.setHttpRequestComplateListener(listener);

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			UrlEncodedFormEntity entity= new UrlEncodedFormEntity(params,HTTP.UTF_8);
			request.setEntity(entity);
			request.start();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 我的: 个人简介(针对别人)
	 * @param mContext
	 */
	public static void requestUserDetailProfile(Context mContext,WWHttpRequestCompleteListener listener,String user_id) {
		// The URL is built before the try here. Both placements behave the same, since string
		// concatenation cannot throw UnsupportedEncodingException.
		String url=API_APP_USER_DETAIL_PROFILE+"?user_id="+user_id;
		try {
			WWHttpRequest request = new WWHttpRequest(mContext, url,true);
			request.setHttpRequestComplateListener(listener);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			UrlEncodedFormEntity entity= new UrlEncodedFormEntity(params,HTTP.UTF_8);
			request.setEntity(entity);
			request.start();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 个人简介: 编辑保存
	 * @param mContext
	 */
	public static void requestUserModifyProfile(Context mContext ,WWHttpRequestCompleteListener listener,UserInfo userinfo) {
		try {
			// All eleven profile fields are posted on every call, including unchanged ones, and
			// the flag is false. A null userinfo throws NullPointerException out of the method.
			WWHttpRequest request = new WWHttpRequest(mContext, API_APP_USER_MODIFY_PROFILE,false);
			request.setHttpRequestComplateListener(listener);

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("avatar", userinfo.getAvatar()));
			params.add(new BasicNameValuePair("nickname", userinfo.getNickname()));
			params.add(new BasicNameValuePair("province", userinfo.getProvince()));
			params.add(new BasicNameValuePair("position", userinfo.getPosition()));
			params.add(new BasicNameValuePair("company", userinfo.getCompany()));
			params.add(new BasicNameValuePair("district", userinfo.getDistrict()));
			params.add(new BasicNameValuePair("degree", userinfo.getDegree()));
			params.add(new BasicNameValuePair("college", userinfo.getCollege()));
			params.add(new BasicNameValuePair("college_province", userinfo.getCollege_province()));
			params.add(new BasicNameValuePair("job_desc", userinfo.getJob_desc()));
			params.add(new BasicNameValuePair("signature", userinfo.getSignature()));

			
			UrlEncodedFormEntity entity= new UrlEncodedFormEntity(params,HTTP.UTF_8);
            request.setEntity(entity);
            request.start();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 我的: 邮件设置: 获取邮件地址
	 * @param mContext
	 */
	public static void requestUserGetEmail(Context mContext,WWHttpRequestCompleteListener listener) {
		try {
			// No fields, and the flag is true.
			WWHttpRequest request = new WWHttpRequest(mContext, API_APP_USER_GET_EMAIL,true);
			request.setHttpRequestComplateListener(listener);

			List<NameValuePair> params = new ArrayList<NameValuePair>();

			UrlEncodedFormEntity entity= new UrlEncodedFormEntity(params,HTTP.UTF_8);
			request.setEntity(entity);
			request.start();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 我的: 邮件设置: 设置邮件地址
	 * @param mContext
	 */
	public static void requestUserSetEmail(Context mContext,WWHttpRequestCompleteListener listener,String email) {
		try {
			// The single email field goes in the body, so '@' and '+' arrive form-encoded.
			WWHttpRequest request = new WWHttpRequest(mContext, API_APP_USER_SET_EMAIL,true);
			request.setHttpRequestComplateListener(listener);

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("email", email));

			UrlEncodedFormEntity entity= new UrlEncodedFormEntity(params,HTTP.UTF_8);
			request.setEntity(entity);
			request.start();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 我的: 已接任务
	 * @param mContext
	 */
	public static void requestUserAccecptedTasks(Context mContext,WWHttpRequestCompleteListener listener, String status,String page,String limit,boolean showDialog) {
        // The order is status, page, limit. For example, status 2, page 1 and limit 10 give
        // ?status=2&page=1&limit=10.
        String url = API_APP_USER_ACCECPTED_TASKS+"?" +
                "status="+status+"&" +
                "page="+page+"&" +
                "limit="+limit ;
        try {
            WWHttpRequest request = new WWHttpRequest(mContext, url,showDialog);
            request.setHttpRequestComplateListener(listener);

            List<NameValuePair> params = new ArrayList<NameValuePair>();

            UrlEncodedFormEntity entity= new UrlEncodedFormEntity(params,HTTP.UTF_8);
            request.setEntity(entity);
            request.start();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
	}

	/**
	 * 我的: 删除已接任务
	 * @param mContext
	 */
	public static void requestUserDeleAccecptedTasks(Context mContext,WWHttpRequestCompleteListener listener, String record_id) {
		try {
			// record_id goes in the body, not the query.
			WWHttpRequest request = new WWHttpRequest(mContext, API_APP_USER_DELE_ACCECPTED_TASKS,true);
			request.setHttpRequestComplateListener(listener);

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("record_id", record_id));
			UrlEncodedFormEntity entity= new UrlEncodedFormEntity(params,HTTP.UTF_8);
			request.setEntity(entity);
			request.start();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 我的: 已接任务-确认卖出
	 * @param mContext
	 */
	public static void requestUserConfirmDeal(Context mContext,WWHttpRequestCompleteListener listener,ConfirmDeal confirm) {
		try {
			// Eight fields from confirm are posted unconditionally: record_id, amount, proof, both
			// contract images, both ID images and account_id. The flag is false.
			WWHttpRequest request = new WWHttpRequest(mContext, API_APP_USER_CONFIRM_DEAL,false);
			request.setHttpRequestComplateListener(listener);

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("record_id", confirm.getRecord_id()));
			params.add(new BasicNameValuePair("amount", confirm.getAmount()));
			params.add(new BasicNameValuePair("proof", confirm.getProof()));
			params.add(new BasicNameValuePair("contract_front", confirm.getContract_front()));
			params.add(new BasicNameValuePair("contract_back", confirm.getContract_back()));
			params.add(new BasicNameValuePair("idimage_front", confirm.getIdimage_front()));
			params.add(new BasicNameValuePair("idimage_back", confirm.getIdimage_back()));
			params.add(new BasicNameValuePair("account_id", confirm.getAccount_id()));

			UrlEncodedFormEntity entity= new UrlEncodedFormEntity(params,HTTP.UTF_8);
			request.setEntity(entity);
			request.start();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 我的: 我的收藏-任务收藏列表
	 * @param mContext
	 */
	public static void requestUserFavoriteTasks(Context mContext,WWHttpRequestCompleteListener listener, String page,String limit) {
        // page comes before limit in the URL, matching the argument order. For example, page 1 and
        // limit 20 give ?page=1&limit=20.
        String url = API_APP_USER_FAVORITE_TASKS+"?" +
                "page="+page+"&" +
                "limit="+limit ;
        try {
            WWHttpRequest request = new WWHttpRequest(mContext, url,true);
            request.setHttpRequestComplateListener(listener);

            List<NameValuePair> params = new ArrayList<NameValuePair>();

            UrlEncodedFormEntity entity= new UrlEncodedFormEntity(params,HTTP.UTF_8);
            request.setEntity(entity);
            request.start();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
	}


    

	/**
	 * 我的: 我发布的任务
	 * @param mContext
	 */
	public static void requestUserIssuedTasks(Context mContext,WWHttpRequestCompleteListener listener, String user_id,String status,String page,String limit,boolean showDialog) {
		try {
			// The URL is built inside the try. For example, user 8, status 0, page 1 and limit 10
			// give ?user_id=8&status=0&page=1&limit=10.
			String url = API_APP_USER_ISSUED_TASKS+"?" +
					"user_id="+user_id+ "&" +
					"status="+status+"&" +
					"page="+page+"&" +
					"limit="+limit ;
			WWHttpRequest request = new WWHttpRequest(mContext, url,showDialog);
			request.setHttpRequestComplateListener(listener);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			UrlEncodedFormEntity entity= new UrlEncodedFormEntity(params,HTTP.UTF_8);
            request.setEntity(entity);
            request.start();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 我的: 任务接单记录
	 * @param mContext
	 *  user_task_id
	 */
	public static void requestUserTaskSellRecords(Context mContext,WWHttpRequestCompleteListener listener, String user_task_id,String page,String limit,boolean showDialog) {
        // For example, user_task_id 3, page 1 and limit 10 give ?user_task_id=3&page=1&limit=10,
        // with the values appended raw.
        String url = API_APP_USER_TASK_SELL_RECORDS+"?" +
                "user_task_id="+user_task_id+"&" +
                "page="+page+"&" +
                "limit="+limit ;
        try {
            WWHttpRequest request = new WWHttpRequest(mContext, url,showDialog);
            request.setHttpRequestComplateListener(listener);

            List<NameValuePair> params = new ArrayList<NameValuePair>();

            UrlEncodedFormEntity entity= new UrlEncodedFormEntity(params,HTTP.UTF_8);
            request.setEntity(entity);
            request.start();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
	}

	/**
	 * 我的: 我的推广
	 * @param mContext
	 * @param showDialog
     */
	public static void requestUserRewards(Context mContext,WWHttpRequestCompleteListener listener,String page,String limit,boolean showDialog) {
		// page then limit, so page 2 and limit 10 give ?page=2&limit=10. showDialog is passed
		// through.
		String url=API_APP_USER_REWARDS+"?page="+page+"&"+"limit="+limit;
		try {
			WWHttpRequest request = new WWHttpRequest(mContext, url,showDialog);
			request.setHttpRequestComplateListener(listener);

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			UrlEncodedFormEntity entity= new UrlEncodedFormEntity(params,HTTP.UTF_8);
			request.setEntity(entity);
			request.start();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
	}
}
	/**
	 * 我的: 我的推广钱包
	 * @param mContext
	 */
	public static void requestUserCanWithdrawReward(Context mContext,WWHttpRequestCompleteListener listener) {
		try {
			// No fields and the flag is false. The body is an empty form.
			WWHttpRequest request = new WWHttpRequest(mContext, API_APP_USER_CAN_WITHDRAW_REWARD,false);
			request.setHttpRequestComplateListener(listener);

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
			request.setEntity(entity);
			request.start();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 我的: 推广奖励提现
	 * @param mContext
	 */
	public static void requestUserRewardWithdraw(Context mContext,WWHttpRequestCompleteListener listener, String account_id,String amount,String withdraw_password) {
		try {
			// account_id, amount and withdraw_password go in the body, so the password does not
			// appear in the URL.
			WWHttpRequest request = new WWHttpRequest(mContext, API_APP_USER_REWARD_WITHDRAW,true);
			request.setHttpRequestComplateListener(listener);

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("account_id", account_id));
			params.add(new BasicNameValuePair("amount", amount));
			params.add(new BasicNameValuePair("withdraw_password", withdraw_password));

			UrlEncodedFormEntity entity= new UrlEncodedFormEntity(params,HTTP.UTF_8);
			request.setEntity(entity);
			request.start();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 我的: 推广奖励提现记录
	 * @param mContext
	 */
	public static void requestUserRewardWithdrawRecord(Context mContext,WWHttpRequestCompleteListener listener,String page,String limit,boolean showDialog) {
        // Uses the API_APP_USER_REWARD_WITHDRAW_REWARD constant with page then limit. For example,
        // page 1 and limit 10 give ?page=1&limit=10.
        String url = API_APP_USER_REWARD_WITHDRAW_REWARD+"?" +
                "page="+page+"&" +
                "limit="+limit;
        try {
            WWHttpRequest request = new WWHttpRequest(mContext, url,showDialog);
            request.setHttpRequestComplateListener(listener);

            List<NameValuePair> params = new ArrayList<NameValuePair>();

            UrlEncodedFormEntity entity= new UrlEncodedFormEntity(params,HTTP.UTF_8);
            request.setEntity(entity);
            request.start();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
	}
	/**
	 * 返佣记录
	 * @param mContext
	 */
	public static void requestUserCommission(Context mContext,WWHttpRequestCompleteListener listener, String status,String page,String limit,boolean showDialog) {
		// status is always present in the query, so a null status becomes status=null. For
		// example, status 1, page 1 and limit 10 give ?status=1&page=1&limit=10.
		String url=API_APP_USER_COMMISSION+"?status="+status+"&page="+page+"&limit="+limit;
		try {
			WWHttpRequest request = new WWHttpRequest(mContext, url,showDialog);
			request.setHttpRequestComplateListener(listener);
			List<NameValuePair> params = new ArrayList<NameValuePair>();

			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
			request.setEntity(entity);
			request.start();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 我的:我提的问题
	 * @param mContext
	 */
	public static void requestUserQuestions(Context mContext,WWHttpRequestCompleteListener listener, String user_id,String page,String limit,boolean showDialog) {
		// user_id, page and limit are appended raw. requestUserAnswers uses the same query shape.
		String url=API_APP_USER_QUESTIONS+"?user_id="+user_id+"&page="+page+"&limit="+limit;
		try {
			WWHttpRequest request = new WWHttpRequest(mContext, url,showDialog);
			request.setHttpRequestComplateListener(listener);

			List<NameValuePair> params = new ArrayList<NameValuePair>();

			UrlEncodedFormEntity entity= new UrlEncodedFormEntity(params,HTTP.UTF_8);
			request.setEntity(entity);
			request.start();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
    /**
     * 我的:我的回答
     * @param mContext
     */
    public static void requestUserAnswers(Context mContext,WWHttpRequestCompleteListener listener, String user_id,String page,String limit,boolean showDialog) {
        // Same query as requestUserQuestions, sent to API_APP_USER_ANSWERS.
        String url=API_APP_USER_ANSWERS+"?user_id="+user_id+"&page="+page+"&limit="+limit;
        try {
            WWHttpRequest request = new WWHttpRequest(mContext, url,showDialog);
            request.setHttpRequestComplateListener(listener);

            List<NameValuePair> params = new ArrayList<NameValuePair>();

            UrlEncodedFormEntity entity= new UrlEncodedFormEntity(params,HTTP.UTF_8);
            request.setEntity(entity);
            request.start();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    /**
     * 我的:我收藏的回答
     * @param mContext
     */
    public static void requestUserFavoriteAnswers(Context mContext,WWHttpRequestCompleteListener listener,String page,String limit,boolean showDialog) {
        // page then limit, with no user_id in the query.
        String url=API_APP_FAVORITE_ANSWERS+"?page="+page+"&limit="+limit;
        try {
            WWHttpRequest request = new WWHttpRequest(mContext, url,showDialog);
            request.setHttpRequestComplateListener(listener);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            UrlEncodedFormEntity entity= new UrlEncodedFormEntity(params,HTTP.UTF_8);
            request.setEntity(entity);
            request.start();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    /**
     * 我的:我收藏的问题
     * @param mContext
     */
    public static void requestUserFavoriteQuestions(Context mContext,WWHttpRequestCompleteListener listener,String page,String limit,boolean showDialog) {
        // Same shape as requestUserFavoriteAnswers, sent to the favourite-questions endpoint.
        String url=API_APP_FAVORITE_QUESTIONS+"?page="+page+"&limit="+limit;
        try {
            WWHttpRequest request = new WWHttpRequest(mContext, url,showDialog);
            request.setHttpRequestComplateListener(listener);

            List<NameValuePair> params = new ArrayList<NameValuePair>();

            UrlEncodedFormEntity entity= new UrlEncodedFormEntity(params,HTTP.UTF_8);
            request.setEntity(entity);
            request.start();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 我的:  添加收藏
     * @param mContext
     */
    public static void requestUserFavoriteAdd(Context mContext,WWHttpRequestCompleteListener listener,String item_type,String item_id) {
        try {
            // item_type and item_id go in the body. requestUserFavoriteRemove sends the same pair.
            WWHttpRequest request = new WWHttpRequest(mContext, API_APP_USER_FAVORITE_ADD,true);
            request.setHttpRequestComplateListener(listener);

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("item_type", item_type));
            params.add(new BasicNameValuePair("item_id", item_id));

            UrlEncodedFormEntity entity= new UrlEncodedFormEntity(params,HTTP.UTF_8);
            request.setEntity(entity);
            request.start();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
	/**
	 * 我的:  取消收藏
	 * @param mContext
	 */
	public static void requestUserFavoriteRemove(Context mContext,WWHttpRequestCompleteListener listener,String item_type,String item_id) {
        try {
            // Same two fields as requestUserFavoriteAdd; only the endpoint tells the two calls
            // apart.
            WWHttpRequest request = new WWHttpRequest(mContext, API_APP_USER_FAVORITE_REMOVE,true);
            request.setHttpRequestComplateListener(listener);

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("item_type", item_type));
			params.add(new BasicNameValuePair("item_id", item_id));

            UrlEncodedFormEntity entity= new UrlEncodedFormEntity(params,HTTP.UTF_8);
            request.setEntity(entity);
            request.start();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
	/**
	 * 点赞
	 * @param mContext
     */
	public static void requestUserLikeAdd( Context mContext,WWHttpRequestCompleteListener listener,String item_type, String item_id ) {
		try {
			// item_type and item_id go in the body, with the flag set to true.
			WWHttpRequest request = new WWHttpRequest(mContext,API_APP_USER_LIKE_ADD,true);
			request.setHttpRequestComplateListener(listener);

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("item_type", item_type));
			params.add(new BasicNameValuePair("item_id", item_id));

			UrlEncodedFormEntity entity= new UrlEncodedFormEntity(params,HTTP.UTF_8);
			request.setEntity(entity);
			request.start();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 取消点赞
	 * @param mContext
     */
	public static void requestUserLikeRemove( Context mContext,WWHttpRequestCompleteListener listener,String item_type, String item_id ) {
		try {
			// Mirrors requestUserLikeAdd with the remove endpoint.
			WWHttpRequest request = new WWHttpRequest(mContext,API_APP_USER_LIKE_REMOVE,true);
			request.setHttpRequestComplateListener(listener);

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("item_type", item_type));
			params.add(new BasicNameValuePair("item_id", item_id));
			UrlEncodedFormEntity entity= new UrlEncodedFormEntity(params,HTTP.UTF_8);
			request.setEntity(entity);
			request.start();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	/**
	 *获取提现账户列表
	 *
	 * @param mContext
     */
	public static void requestUserWithdrawAccountList(Context mContext,WWHttpRequestCompleteListener listener,String limit,String page,boolean showDialog) {
        // limit comes before page in the URL, matching the argument order. For example, limit 10
        // and page 1 give ?limit=10&page=1.
        String url = API_APP_USER_WAL+"?" +
                "limit="+limit+"&" +
                "page="+page ;
        try {
            WWHttpRequest request = new WWHttpRequest(mContext, url,showDialog);
            request.setHttpRequestComplateListener(listener);

            List<NameValuePair> params = new ArrayList<NameValuePair>();

            UrlEncodedFormEntity entity= new UrlEncodedFormEntity(params,HTTP.UTF_8);
            request.setEntity(entity);
            request.start();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
	}
	/**
	 * 添加提现账户
	 *
	 * @param mContext
	 */
	public static void requestUserWithdrawAccountAdd(Context mContext,WWHttpRequestCompleteListener listener, String number, String bank_id) {
		try {
			// number and bank_id are sent as body fields without validation here.
			WWHttpRequest request = new WWHttpRequest(mContext, API_APP_USER_WAA,true);
			request.setHttpRequestComplateListener(listener);

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("number", number));
			params.add(new BasicNameValuePair("bank_id", bank_id));

			UrlEncodedFormEntity entity= new UrlEncodedFormEntity(params,HTTP.UTF_8);
			request.setEntity(entity);
			request.start();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 设置默认账户
	 *
	 * @param mContext
	 */
	public static void requestUserWithdrawAccountSetDefault(Context mContext,WWHttpRequestCompleteListener listener, String account_id) {
		try {
			// account_id is the only field sent.
			WWHttpRequest request = new WWHttpRequest(mContext, API_APP_USER_SET_DEFAULT,true);
			request.setHttpRequestComplateListener(listener);

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("account_id", account_id));

			UrlEncodedFormEntity entity= new UrlEncodedFormEntity(params,HTTP.UTF_8);
			request.setEntity(entity);
			request.start();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 删除账户
	 *
	 * @param mContext
	 */
	public static void requestUserWithdrawAccountDelete(Context mContext,WWHttpRequestCompleteListener listener, String account_id) {
		try {
			// Same single account_id field as requestUserWithdrawAccountSetDefault, sent to
			// API_APP_USER_WA_DELETE.
			WWHttpRequest request = new WWHttpRequest(mContext, API_APP_USER_WA_DELETE,true);
			request.setHttpRequestComplateListener(listener);

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("account_id", account_id));

			UrlEncodedFormEntity entity= new UrlEncodedFormEntity(params,HTTP.UTF_8);
			request.setEntity(entity);
			request.start();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 版本检查
	 * @param mContext
     */
	public static void requestVersionIndex(Context mContext,WWHttpRequestCompleteListener listener) {
		// Uses the bare constant with an empty body, and the flag is fixed to false.
		String url=API_APP_VERSION_INDEX;
		try {
			WWHttpRequest request = new WWHttpRequest(mContext, url,false);
			request.setHttpRequestComplateListener(listener);

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			UrlEncodedFormEntity entity= new UrlEncodedFormEntity(params,HTTP.UTF_8);
			request.setEntity(entity);
			request.start();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}


}

package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A user's orders and what happens to them: the list by state, the detail with its provider and
 * services, cancel, confirming the loan (the service is done), complaints, ratings (stored in the
 * table comments for the provider), a provider by id, the check of an order's services before
 * paying and the payment itself.
 *
 * An order goes unpaid (isPay 0) → paid (isPay 1) → loan confirmed (loanStauts 1; 2 means the
 * provider asks for it, 0 not yet) → rated (isComments 1), or is cancelled (cancel 1). The list's
 * status: 2 underway (not cancelled, loan not confirmed), 3 to rate (loan confirmed, not rated),
 * 1 finished (rated).
 */
public class MyOrderRoutes implements StubServer.Routes {

	@Override
	public void register(final StubServer s) {
		s.route("/c/v1/order/findlist", r -> {
			int status = r.getInt("status", -1);
			JSONArray rows = new JSONArray();
			for (Object o : s.table("orders")) {
				JSONObject order = (JSONObject) o;
				if (order.getIntValue("cluId") == r.getInt("cluId", -1) && state(order) == status) {
					rows.add(withServiceNumber(order));
				}
			}
			rows.sort((a, b) -> Long.compare(((JSONObject) b).getLongValue("time"), ((JSONObject) a).getLongValue("time")));
			return StubServer.page(rows, r.getInt("page", 1));
		});
		s.route("/c/v1/order/findbyid", r -> {
			JSONObject order = order(s, r);
			if (order == null) {
				return StubServer.fail(404, "订单不存在");
			}
			JSONObject detail = withServiceNumber(order);
			detail.put("loanStatus", order.getIntValue("loanStauts"));
			detail.put("finance", s.find("finances", "id", order.get("financeId")));
			JSONArray services = new JSONArray();
			for (String item : order.getString("fsIds").split(",")) {
				String[] idAndNumber = item.split("_");
				JSONObject service = (JSONObject) s.find("services", "id", idAndNumber[0]).clone();
				service.put("number", Integer.parseInt(idAndNumber[1]));
				services.add(service);
			}
			detail.put("serviceList", services);
			JSONArray one = new JSONArray();
			one.add(detail);
			JSONObject answer = StubServer.list(one);
			answer.put("message", "订单状态已更新");
			return answer;
		});
		s.route("/c/v1/order/cancel", r -> {
			JSONObject order = order(s, r);
			if (order == null || state(order) != 2) {
				return StubServer.fail(400, "该订单不能取消");
			}
			order.put("cancel", 1);
			return StubServer.ok("订单已取消");
		});
		s.route("/c/v1/order/confirmloan", r -> {
			JSONObject order = order(s, r);
			if (order == null || state(order) != 2 || order.getIntValue("isPay") != 1 || order.getIntValue("loanStauts") != 2) {
				return StubServer.fail(400, "该订单不能确认放款");
			}
			order.put("loanStauts", 1);
			order.put("loanTime", String.valueOf(System.currentTimeMillis()));
			return StubServer.ok("已确认放款");
		});
		s.route("/c/v1/complaints/save", r -> {
			String text = r.get("text") == null ? "" : r.get("text").trim();
			int type = r.getInt("type", -1);
			if ((type < 1 || type > 3) && text.isEmpty()) {
				return StubServer.fail(400, "请选择投诉原因或填写内容");
			}
			JSONObject complaint = new JSONObject(true);
			complaint.put("id", s.nextId("complaints"));
			complaint.put("cluId", r.getInt("cluId", -1));
			complaint.put("financeId", r.getInt("financeId", -1));
			complaint.put("type", type);
			complaint.put("text", text);
			complaint.put("objectType", r.getInt("objectType", 1));
			complaint.put("time", System.currentTimeMillis());
			s.table("complaints").add(complaint);
			return StubServer.ok("投诉已提交");
		});
		s.route("/c/v1/ordercomments/save", r -> {
			JSONObject order = s.find("orders", "id", r.get("orderId"));
			if (order == null || order.getIntValue("cluId") != r.getInt("cluId", -1) || state(order) != 3
					|| order.getIntValue("financeId") != r.getInt("financeId", -1)) {
				return StubServer.fail(400, "该订单不能评价");
			}
			String content = r.get("content") == null ? "" : r.get("content");
			int grade = r.getInt("grade", 0);
			String impressions = r.get("impressionLinkIds") == null ? "" : r.get("impressionLinkIds");
			if (grade < 1 || grade > 5 || impressions.isEmpty() || impressions.split(",").length > 4 || content.length() < 5) {
				return StubServer.fail(400, "评价不完整");
			}
			JSONObject user = s.find("users", "id", order.get("cluId"));
			JSONObject comment = new JSONObject(true);
			comment.put("id", s.nextId("comments"));
			comment.put("financeId", order.getIntValue("financeId"));
			comment.put("orderId", order.getIntValue("id"));
			comment.put("cluId", order.getIntValue("cluId"));
			comment.put("mobilePhone", user == null ? "" : user.getString("mobilePhone"));
			comment.put("headPortrait", user == null ? "" : user.getString("headPortrait"));
			comment.put("grade", grade);
			comment.put("impressionLinkIds", impressions);
			comment.put("content", content);
			comment.put("time", System.currentTimeMillis());
			comment.put("showTime", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()));
			s.table("comments").add(comment);
			order.put("isComments", 1);
			return StubServer.ok("评价成功");
		});
		s.route("/f/v1/finance/findbyid", r -> {
			JSONObject finance = s.find("finances", "id", r.get("id"));
			if (finance == null) {
				return StubServer.fail(404, "会计不存在");
			}
			JSONArray one = new JSONArray();
			one.add(finance);
			return StubServer.list(one);
		});
	}

	/** The order of id that belongs to cluId, or null. */
	static JSONObject order(StubServer s, StubServer.Request r) {
		JSONObject order = s.find("orders", "id", r.get("id"));
		return order != null && order.getIntValue("cluId") == r.getInt("cluId", -1) ? order : null;
	}

	/** The list status an order is in: 2 underway, 3 to rate, 1 finished, 0 cancelled. */
	static int state(JSONObject order) {
		if (order.getIntValue("cancel") == 1) {
			return 0;
		}
		if (order.getIntValue("isComments") == 1) {
			return 1;
		}
		return order.getIntValue("isPay") == 1 && order.getIntValue("loanStauts") == 1 ? 3 : 2;
	}

	/** A copy of the order with its number of services (as stored, else counted from fsIds). */
	static JSONObject withServiceNumber(JSONObject order) {
		JSONObject copy = (JSONObject) order.clone();
		if (!copy.containsKey("serviceNumber")) {
			copy.put("serviceNumber", order.getString("fsIds").split(",").length);
		}
		return copy;
	}
}
